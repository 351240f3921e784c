/*
 * Builder that the runtime factory returns for INTERNAL; build hands its fields to
 * AdapterInternalRuntimeException.fromBuilder and returns the new unchecked exception.
 */
package com.taldadex.exception.unchecked.builders;

import com.taldadex.exception.unchecked.AdapterInternalRuntimeException;
import com.alrivo.errorhandling.TaldadexRuntimeException;

public class AdapterInternalRuntimeExceptionBuilder extends AdapterRuntimeExceptionBuilder {
  public TaldadexRuntimeException build() {
    return AdapterInternalRuntimeException.fromBuilder(this);
  }
}
