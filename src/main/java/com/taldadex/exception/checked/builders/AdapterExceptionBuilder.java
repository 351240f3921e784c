/*
 * Mutable, chainable holder for the fields of a checked adapter exception. Each setter stores one
 * value and returns this, typed as the base builder, so the calls can chain straight into the
 * abstract build. Subclasses implement build by passing this builder to the matching exception's
 * fromBuilder.
 */
package com.taldadex.exception.checked.builders;

import com.alrivo.common.errors.IError;
import com.alrivo.errorhandling.TaldadexException;

public abstract class AdapterExceptionBuilder
{
  private IError error;
  private String message;
  private Throwable cause;
  private String componentName;
  private String componentType;
  private String[] suggestedActions;

  /**
   * Strings start empty, while error, cause and suggested actions start null. A null error tells
   * fromBuilder to use the constructor without an IError.
   */
  public AdapterExceptionBuilder()
  {
    error = null;
    message = "";
    cause = null;
    componentName = "";
    componentType = "";
    suggestedActions = null;
  }


  public IError getError()
  {
    return error;
  }

  /**
   * Leaving the error null, or setting it back to null, changes which exception constructor
   * fromBuilder calls.
   */
  public AdapterExceptionBuilder setError(IError error)
  {
    this.error = error;
    return this;
  }

  public String getMessage()
  {
    return message;
  }

  public AdapterExceptionBuilder setMessage(String message)
  {
    this.message = message;
    return this;
  }

  public Throwable getCause()
  {
    return cause;
  }

  public AdapterExceptionBuilder setCause(Throwable cause)
  {
    this.cause = cause;
    return this;
  }

  public String getComponentName()
  {
    return componentName;
  }

  public AdapterExceptionBuilder setComponentName(String componentName)
  {
    this.componentName = componentName;
    return this;
  }

  public String getComponentType()
  {
    return componentType;
  }

  public AdapterExceptionBuilder setComponentType(String componentType)
  {
    this.componentType = componentType;
    return this;
  }

  public String[] getSuggestedActions()
  {
    return suggestedActions;
  }

  /**
   * Stores the varargs array as given: calling with no arguments stores an empty array, and
   * passing an array keeps that same array reference.
   */
  public AdapterExceptionBuilder setSuggestedActions(String... suggestedActions)
  {
    this.suggestedActions = suggestedActions;
    return this;
  }

  /**
   * Returns the exception rather than throwing it, so the caller decides whether to throw it.
   */
  public abstract TaldadexException build();
}
