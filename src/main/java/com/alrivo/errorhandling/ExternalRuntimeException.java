/*
 * Unchecked counterpart of ExternalException: both constructors pass HALT as the expected status
 * to TaldadexRuntimeException, and the second also attaches an IError that getMessage prints
 * first.
 */
package com.alrivo.errorhandling;

import com.alrivo.common.errors.IError;

public class ExternalRuntimeException extends TaldadexRuntimeException {

    public ExternalRuntimeException(String message, Throwable cause, String componentName, String componentType, String... suggestedActions) {
        super(message, cause, AppErrorStatus.HALT, componentName, componentType, suggestedActions);
    }

    public ExternalRuntimeException(IError error, String message, Throwable cause, String componentName, String componentType, String... suggestedActions) {
        super(error, message, cause, AppErrorStatus.HALT, componentName, componentType, suggestedActions);
    }
}
