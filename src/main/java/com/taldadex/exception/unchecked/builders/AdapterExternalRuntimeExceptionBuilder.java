/*
 * Builder that the runtime factory returns for EXTERNAL; build hands its fields to
 * AdapterExternalRuntimeException.fromBuilder and returns the new unchecked exception.
 */
package com.taldadex.exception.unchecked.builders;

import com.taldadex.exception.unchecked.AdapterExternalRuntimeException;
import com.alrivo.errorhandling.TaldadexRuntimeException;

public class AdapterExternalRuntimeExceptionBuilder extends AdapterRuntimeExceptionBuilder {
  public TaldadexRuntimeException build() {
    return AdapterExternalRuntimeException.fromBuilder(this);
  }
}
