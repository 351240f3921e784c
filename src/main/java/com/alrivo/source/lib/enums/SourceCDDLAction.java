/*
 * Four plain actions, adding Quiesce to the set in CDDLActions.
 */
package com.alrivo.source.lib.enums;

public enum SourceCDDLAction {
	Process,
	Ignore,
	Quiesce,
	Halt
}
