/*
 * Unchecked variant that pins the expected status to CRASH and passes everything else straight to
 * TaldadexRuntimeException, so callers need not declare it in throws clauses.
 */
package com.alrivo.errorhandling;

import com.alrivo.common.errors.IError;

public class InternalRuntimeException extends TaldadexRuntimeException {
	public InternalRuntimeException(String message, Throwable cause, String componentName, String componentType,
			String... suggestedActions) {
		super(message, cause, AppErrorStatus.CRASH, componentName, componentType, suggestedActions);
	}

	public InternalRuntimeException(IError error, String message, Throwable cause, String componentName,
			String componentType, String... suggestedActions) {
		super(error, message, cause, AppErrorStatus.CRASH, componentName, componentType, suggestedActions);
	}
}
