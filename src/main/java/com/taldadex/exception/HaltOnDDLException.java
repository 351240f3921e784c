/*
 * Checked exception that carries a message and, optionally, an array of suggested actions that the
 * caller can read back.
 */
package com.taldadex.exception;

public class HaltOnDDLException extends Exception {
    private static final long serialVersionUID = 1L;
    private String[] suggestedActions ;

    public HaltOnDDLException(String message)  {
        super(message);
    }

    public HaltOnDDLException(String message, String[] suggestedActions)  {
        super(message);
        this.suggestedActions = suggestedActions;
    }

    /**
     * Returns the array reference that was passed in, or null when the message-only constructor
     * was used.
     */
    public String[] getSuggestedActions() {
        return suggestedActions;
    }
}
