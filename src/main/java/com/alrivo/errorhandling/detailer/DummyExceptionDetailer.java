package com.alrivo.errorhandling.detailer;

import com.alrivo.errorhandling.TaldadexException;
import com.alrivo.errorhandling.TaldadexRuntimeException;

public class DummyExceptionDetailer implements ExceptionDetailerIntf{

    private static final ExceptionDetailerIntf exceptionDetailer = new DummyExceptionDetailer();

    public static ExceptionDetailerIntf getInstance() {
        return exceptionDetailer;
    }

    private DummyExceptionDetailer() {}

    @Override
    public String getErrorMessage(Throwable e){
        return e.getMessage();
    }

    @Override
    public String[] getSuggestedActions(Throwable e){
        return null;
    }

    @Override
    public Exception toPlatformException(Throwable e, String componentName, String componentType){
        // The transitioner walks the cause chain, so this may get a wrapper; the platform exception
        // it was found for is returned unchanged, from any depth of it.
        while(!(e instanceof TaldadexException || e instanceof TaldadexRuntimeException))
            e = e.getCause();
        return (Exception) e;
    }
}
