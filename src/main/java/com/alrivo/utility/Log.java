/*
 * Holds shared Log4j loggers, one per named category, created once when the class loads so any
 * class can log to a category through the static field.
 */
package com.alrivo.utility;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Log 
{
	/**
	 * Log4j configuration matches on these name strings, so changing one sends that output to a
	 * different configured logger.
	 */
	public static final Logger AppMan = LogManager.getLogger("APPMAN");
	public static final Logger Checkpoint = LogManager.getLogger("CHECKPOINT");
	public static final Logger Commands = LogManager.getLogger("COMMANDS");
	public static final Logger DataValidation = LogManager.getLogger("DATA_VALIDATION");
	public static final Logger Monitor = LogManager.getLogger("MONITOR");
	public static final Logger Recovery = LogManager.getLogger("RECOVERY");
	public static final Logger LoadBalance = LogManager.getLogger("LOAD_BALANCE");
}
