package com.alrivo.errorhandling.detailer;

import com.taldadex.exception.HaltOnDDLException;

public class HaltOnDDLExceptionDetailer extends ExternalExceptionDetailer {
    
    private static final ExceptionDetailerIntf exceptionDetailer = new HaltOnDDLExceptionDetailer();

    public static ExceptionDetailerIntf getInstance(){
        return exceptionDetailer;
    }
    
    private HaltOnDDLExceptionDetailer(){}

    @Override
    public String getErrorMessage(Throwable e){
        return e.getMessage();
    }

    @Override
    public String[] getSuggestedActions(Throwable e){
        // The transitioner walks the cause chain, so this may get a wrapper; the HaltOnDDLException
        // is taken from any depth of it.
        while(!(e instanceof HaltOnDDLException))
            e = e.getCause();
        return ((HaltOnDDLException)e).getSuggestedActions();
    }


}
