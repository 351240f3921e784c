/*
 * Unchecked exception for external adapter failures, so callers need not declare or catch it. It
 * can be created directly or from an AdapterExternalRuntimeExceptionBuilder through fromBuilder.
 * Both constructors pass every argument unchanged to the ExternalRuntimeException base class, and
 * they differ only in whether an IError is supplied. fromBuilder reads the builder's current
 * fields and picks one of the two constructors.
 */
package com.taldadex.exception.unchecked;

import com.taldadex.exception.unchecked.builders.AdapterExternalRuntimeExceptionBuilder;
import com.alrivo.common.errors.IError;
import com.alrivo.errorhandling.ExternalRuntimeException;

public class AdapterExternalRuntimeException extends ExternalRuntimeException
{
  /**
   * Used when no IError applies; the suggested actions are passed as varargs to the base class.
   */
  public AdapterExternalRuntimeException(String message,
                                         Throwable cause,
                                         String componentName,
                                         String componentType,
                                         String... suggestedActions)
  {
    super(message, cause, componentName, componentType, suggestedActions);
  }

  public AdapterExternalRuntimeException(IError error,
                                         String message,
                                         Throwable cause,
                                         String componentName,
                                         String componentType,
                                         String... suggestedActions)
  {
    super(error,message, cause, componentName, componentType, suggestedActions);
  }

  /**
   * Called from AdapterExternalRuntimeExceptionBuilder.build. With untouched builder defaults,
   * this produces an empty message and empty component strings, with a null cause and null
   * suggested actions.
   */
  public static AdapterExternalRuntimeException fromBuilder(AdapterExternalRuntimeExceptionBuilder builder)
  {
    // A set error selects the IError constructor; otherwise the constructor without an error is
    // used, so null is never passed as the error argument.
    if (builder.getError() != null) {
      return new AdapterExternalRuntimeException(builder.getError(),
                                                 builder.getMessage(),
                                                 builder.getCause(),
                                                 builder.getComponentName(),
                                                 builder.getComponentType(),
                                                 builder.getSuggestedActions());
    }
    return new AdapterExternalRuntimeException(builder.getMessage(),
                                               builder.getCause(),
                                               builder.getComponentName(),
                                               builder.getComponentType(),
                                               builder.getSuggestedActions());
  }
}
