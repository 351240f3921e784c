/*
 * Turns an AdapterExceptionType into a new, empty builder for the matching checked adapter
 * exception. The caller sets fields on the builder and then calls build.
 */
package com.taldadex.exception.checked;

import com.taldadex.exception.AdapterExceptionType;
import com.taldadex.exception.checked.builders.AdapterExceptionBuilder;
import com.taldadex.exception.checked.builders.AdapterExternalExceptionBuilder;
import com.taldadex.exception.checked.builders.AdapterInternalExceptionBuilder;

public class AdapterExceptionBuilderFactory
{
  private AdapterExceptionBuilderFactory() {}

  public static AdapterExceptionBuilder newBuilder(AdapterExceptionType adaptorExceptionType)
  {
    // A null type throws NullPointerException here, because the switch dereferences the enum.
    switch (adaptorExceptionType) {
      case INTERNAL:
        return new AdapterInternalExceptionBuilder();
      case EXTERNAL:
        return new AdapterExternalExceptionBuilder();
    }
    // Reached only for an enum constant that has no case above; the caller then gets null.
    return null;
  }
}
