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
        HaltOnDDLException ddlException;
        // The transitioner walks the cause chain, so this may get a wrapper; only one level of
        // wrapping works, anything else throws here.
        try{
            ddlException = (HaltOnDDLException)e;
        }catch(ClassCastException ex){
            ddlException = (HaltOnDDLException)e.getCause();
        }
        return ddlException.getSuggestedActions();
    }


}
