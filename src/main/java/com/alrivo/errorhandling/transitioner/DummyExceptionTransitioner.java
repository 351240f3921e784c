/*
 * Pass-through transitioner: Exceptions come back unchanged and other throwables, such as Errors,
 * are wrapped in a RuntimeException; no detailer is used, so getExceptionDetailer gives null.
 */
package com.alrivo.errorhandling.transitioner;

import com.alrivo.errorhandling.detailer.ExceptionDetailerIntf;

public class DummyExceptionTransitioner implements ExceptionTransitionerIntf {

    private static final ExceptionTransitionerIntf instance = new DummyExceptionTransitioner();

    public static ExceptionTransitionerIntf getInstance(){
        return instance;
    }

    @Override
    public Exception transform(Throwable e, String componentName, String componentType) {
        if(e instanceof Exception)
            return (Exception)e;
        else 
            return new RuntimeException(e);
    }

    @Override
    public ExceptionDetailerIntf getExceptionDetailer(Throwable e){
        return null;
    }

}
