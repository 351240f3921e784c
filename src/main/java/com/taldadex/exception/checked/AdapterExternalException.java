/*
 * Checked exception for external adapter failures. It can be created directly or from an
 * AdapterExternalExceptionBuilder through fromBuilder. Both constructors pass every argument
 * unchanged to the ExternalException base class, and they differ only in whether an IError is
 * supplied. fromBuilder reads the builder's current fields and picks one of the two constructors.
 */
package com.taldadex.exception.checked;

import com.taldadex.exception.checked.builders.AdapterExternalExceptionBuilder;
import com.alrivo.common.errors.IError;
import com.alrivo.errorhandling.ExternalException;

public class AdapterExternalException extends ExternalException
{
  /**
   * Used when no IError applies; the suggested actions are passed as varargs to the base class.
   */
  public AdapterExternalException(String message,
                                  Throwable cause,
                                  String componentName,
                                  String componentType,
                                  String... suggestedActions)
  {
    super(message, cause, componentName, componentType, suggestedActions);
  }

  public AdapterExternalException(IError error,
                                  String message,
                                  Throwable cause,
                                  String componentName,
                                  String componentType,
                                  String... suggestedActions)
  {
    super(error, message, cause, componentName, componentType, suggestedActions);
  }

  /**
   * Called from AdapterExternalExceptionBuilder.build. With untouched builder defaults, this
   * produces an empty message and empty component strings, with a null cause and null suggested
   * actions.
   */
  public static AdapterExternalException fromBuilder(AdapterExternalExceptionBuilder builder)
  {
    // A set error selects the IError constructor; otherwise the constructor without an error is
    // used, so null is never passed as the error argument.
    if (builder.getError() != null) {
      return new AdapterExternalException(builder.getError(),
                                          builder.getMessage(),
                                          builder.getCause(),
                                          builder.getComponentName(),
                                          builder.getComponentType(),
                                          builder.getSuggestedActions());
    }

    return new AdapterExternalException(builder.getMessage(),
                                        builder.getCause(),
                                        builder.getComponentName(),
                                        builder.getComponentType(),
                                        builder.getSuggestedActions());
  }
}
