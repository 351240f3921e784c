package com.taldadex.cdcreader.cddl;

/**
 * Specifies the action that should be taken when a DDL operation affects a table being read
 */
public enum CDDLCaptureAction
{
    Ignore, 
    
    Process, 
    
    Quiesce, 
    
    Error
}
