/*
 * Three actions, Ignore, Process and Halt, that can be resolved from text without regard to case.
 */
package com.alrivo.source.lib.enums;

public enum CDDLActions {
	Ignore,
	Process,
	Halt;
	
    /**
     * Scans every constant, so "halt" yields Halt; null or unknown text throws
     * IllegalArgumentException.
     */
    public static CDDLActions valueOfIgnoreCase(String value) {
        for (final CDDLActions action : CDDLActions.values()) {
            if (action.toString().equalsIgnoreCase(value)) {
                return action;
            }
        }
        throw new IllegalArgumentException(value + " is not a valid entry in " + CDDLActions.class.getSimpleName());
    }

}
