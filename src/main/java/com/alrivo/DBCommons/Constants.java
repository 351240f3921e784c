package com.alrivo.DBCommons;

/**
 * The Class Constants.
 */
public class Constants {

    // Public Constants
    /** The Constant TIMESTAMP. */
    public static final String TIMESTAMP = "TIMESTAMP";
    
    /** The Constant DATETIME. */
    public static final String DATETIME = "DATETIME";
}
