package com.alrivo.DBCommons;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The Class DBConstants.
 */
public class DBConstants {
    
    /** The staleness query. */
    // spanner constant
    static final String stalenessQuery = "SET READ_ONLY_STALENESS =?";
    
    /** The timeout query. */
    static final String timeoutQuery = "SET STATEMENT_TIMEOUT =?";
    
    /** The read only query. */
    static final String readOnlyQuery = "SET READONLY =?";
    
    /** The staleness. */
    static final String staleness = "STALENESS";
    
    /** The timeout. */
    static final String timeout = "STATEMENTTIMEOUT";
    
    /** The read only. */
    static final String readOnly = "READONLY";
    
    /** The H timeout. */
    static final String h_timeout = "statementtimeout";
    
    /** The H staleness. */
    static final String h_staleness = "_h_SpannerReadStaleness";
    
    /** The non string values. */
    static Set<String> nonStringValues = new HashSet<>(Arrays.asList( "TRUE","FALSE","NULL"));
}
