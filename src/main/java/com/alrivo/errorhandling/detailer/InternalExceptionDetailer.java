/*
 * Base for detailers of internal failures: toPlatformException builds a checked adapter exception
 * of type INTERNAL. Message and suggested actions come from the subclass, and the throwable is
 * kept as cause.
 */
package com.alrivo.errorhandling.detailer;

import com.taldadex.exception.AdapterExceptionType;
import com.taldadex.exception.checked.AdapterExceptionBuilderFactory;

public abstract class InternalExceptionDetailer implements ExceptionDetailerIntf{

  @Override
  public Exception toPlatformException(Throwable e, String componentName, String componentType) {
    return AdapterExceptionBuilderFactory.newBuilder(AdapterExceptionType.INTERNAL)
            .setCause(e)
            .setMessage(getErrorMessage(e))
            .setSuggestedActions(getSuggestedActions(e))
            .setComponentName(componentName)
            .setComponentType(componentType)
            .build();
  }
  
}
