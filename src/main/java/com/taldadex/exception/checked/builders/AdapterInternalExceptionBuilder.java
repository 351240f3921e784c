/*
 * Builder that the factory returns for INTERNAL; build hands its fields to
 * AdapterInternalException.fromBuilder and returns the result.
 */
package com.taldadex.exception.checked.builders;

import com.taldadex.exception.checked.AdapterInternalException;
import com.alrivo.errorhandling.TaldadexException;

public class AdapterInternalExceptionBuilder extends AdapterExceptionBuilder {
  public TaldadexException build() {
    return AdapterInternalException.fromBuilder(this);
  }
}
