/*
 * Builder that the factory returns for EXTERNAL; build hands its fields to
 * AdapterExternalException.fromBuilder and returns the result.
 */
package com.taldadex.exception.checked.builders;

import com.taldadex.exception.checked.AdapterExternalException;
import com.alrivo.errorhandling.TaldadexException;

public class AdapterExternalExceptionBuilder extends AdapterExceptionBuilder {
  public TaldadexException build() {
    return AdapterExternalException.fromBuilder(this);
  }
}
