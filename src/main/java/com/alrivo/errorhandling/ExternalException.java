/*
 * Checked exception that fixes the expected status to HALT and forwards its other arguments
 * unchanged to TaldadexException; the two constructors differ only in whether an IError is
 * attached.
 */
package com.alrivo.errorhandling;

import com.alrivo.common.errors.IError;

public class ExternalException extends TaldadexException {

    public ExternalException(String message, Throwable cause, String componentName, String componentType, String... suggestedActions) {
        super(message, cause, AppErrorStatus.HALT, componentName, componentType, suggestedActions);
    }

    public ExternalException(IError error, String message, Throwable cause, String componentName, String componentType, String... suggestedActions) {
        super(error, message, cause, AppErrorStatus.HALT, componentName, componentType, suggestedActions);
    }
}
