/*
 * Unchecked counterpart of the internal detailer base: toPlatformException builds an adapter
 * runtime exception of type INTERNAL. The subclass supplies the message and suggested actions, and
 * the original throwable is kept as cause.
 */
package com.alrivo.errorhandling.detailer;

import com.taldadex.exception.AdapterExceptionType;
import com.taldadex.exception.unchecked.AdapterRuntimeExceptionBuilderFactory;

public abstract class InternalRuntimeExceptionDetailer implements ExceptionDetailerIntf{

  @Override
  public Exception toPlatformException(Throwable e, String componentName, String componentType) {
    return AdapterRuntimeExceptionBuilderFactory.newBuilder(AdapterExceptionType.INTERNAL)
            .setCause(e)
            .setMessage(getErrorMessage(e))
            .setSuggestedActions(getSuggestedActions(e))
            .setComponentName(componentName)
            .setComponentType(componentType) 
            .build();
  }

}
