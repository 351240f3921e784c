/*
 * Turns an AdapterExceptionType into a new, empty builder for the matching unchecked adapter
 * exception. The caller sets fields on the builder and then calls build to get a runtime
 * exception.
 */
package com.taldadex.exception.unchecked;

import com.taldadex.exception.AdapterExceptionType;
import com.taldadex.exception.unchecked.builders.AdapterExternalRuntimeExceptionBuilder;
import com.taldadex.exception.unchecked.builders.AdapterInternalRuntimeExceptionBuilder;
import com.taldadex.exception.unchecked.builders.AdapterRuntimeExceptionBuilder;

public class AdapterRuntimeExceptionBuilderFactory
{
  private AdapterRuntimeExceptionBuilderFactory() {}

  public static AdapterRuntimeExceptionBuilder newBuilder(AdapterExceptionType adaptorExceptionType)
  {
    // A null type throws NullPointerException here, because the switch dereferences the enum.
    switch (adaptorExceptionType) {
      case INTERNAL:
        return new AdapterInternalRuntimeExceptionBuilder();
      case EXTERNAL:
        return new AdapterExternalRuntimeExceptionBuilder();
    }
    // Reached only for an enum constant that has no case above; the caller then gets null.
    return null;
  }
}
