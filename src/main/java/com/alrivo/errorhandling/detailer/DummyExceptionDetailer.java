package com.alrivo.errorhandling.detailer;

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
    public Exception toPlatformException(Throwable e, String ComponentName, String ComponentType){
        // Returns the same object, so the input must already be an Exception; an Error here fails
        // the cast.
        return (Exception) e;
    }
}
