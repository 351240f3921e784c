/*
 * Contract for converting a throwable into a platform exception, with a message that defaults to
 * the throwable's own.
 */
package com.alrivo.errorhandling.detailer;

public interface ExceptionDetailerIntf {
    public Exception toPlatformException(Throwable e, String componentName, String componentType);
    
    public default String getErrorMessage(Throwable e){
        return e.getMessage();
    }
    
    public String[] getSuggestedActions(Throwable e);
}
