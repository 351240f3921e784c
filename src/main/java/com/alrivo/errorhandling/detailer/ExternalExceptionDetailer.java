/*
 * Base for detailers of external failures: toPlatformException builds a checked adapter exception
 * of type EXTERNAL. It takes the message and suggested actions from the subclass's overrides,
 * keeps the throwable as cause and adds the component details.
 */
package com.alrivo.errorhandling.detailer;

import com.taldadex.exception.AdapterExceptionType;
import com.taldadex.exception.checked.AdapterExceptionBuilderFactory;

public abstract class ExternalExceptionDetailer implements ExceptionDetailerIntf{

    @Override
    public Exception toPlatformException(Throwable e, String componentName, String componentType) {
        return AdapterExceptionBuilderFactory.newBuilder(AdapterExceptionType.EXTERNAL)
                .setCause(e)
                .setMessage(getErrorMessage(e))
                .setSuggestedActions(getSuggestedActions(e))
                .setComponentName(componentName)
                .setComponentType(componentType) 
                .build();
    }


}
