/*
 * Checked exception whose expected status is always CRASH; callers supply the message, cause,
 * component details and optional suggested actions, with or without an IError.
 */
package com.alrivo.errorhandling;

import com.alrivo.common.errors.IError;

public class InternalException extends TaldadexException {

	public InternalException(String message, Throwable cause, String componentName, String componentType,
			String... suggestedActions) {
		super(message, cause, AppErrorStatus.CRASH, componentName, componentType, suggestedActions);
	}

	public InternalException(IError error, String message, Throwable cause, String componentName,
			String componentType, String... suggestedActions) {
		super(error, message, cause, AppErrorStatus.CRASH, componentName, componentType, suggestedActions);
	}
}
