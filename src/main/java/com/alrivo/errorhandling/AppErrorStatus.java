/*
 * Expected application outcome carried by exceptions: HALT for external ones, CRASH for internal.
 */
package com.alrivo.errorhandling;

public enum AppErrorStatus {
	HALT, CRASH;
}
