/*
 * Unchecked counterpart of the external detailer base: toPlatformException builds an adapter
 * runtime exception of type EXTERNAL. The subclass supplies the message and suggested actions, and
 * the throwable is kept as the cause together with the component details.
 */
package com.alrivo.errorhandling.detailer;

import com.taldadex.exception.AdapterExceptionType;
import com.taldadex.exception.unchecked.AdapterRuntimeExceptionBuilderFactory;

public abstract class ExternalRuntimeExceptionDetailer implements ExceptionDetailerIntf{

    @Override
    public Exception toPlatformException(Throwable e, String componentName, String componentType) {
        return AdapterRuntimeExceptionBuilderFactory.newBuilder(AdapterExceptionType.EXTERNAL)
                .setCause(e)
                .setMessage(getErrorMessage(e))
                .setSuggestedActions(getSuggestedActions(e))
                .setComponentName(componentName)
                .setComponentType(componentType) 
                .build();
    }

}
