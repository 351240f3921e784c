/*
 * Fallback detailer, held as one shared instance: through the inherited builder it turns a
 * throwable into an INTERNAL checked platform exception, using the throwable's own message and no
 * suggested actions.
 */
package com.alrivo.errorhandling.detailer;

public class DefaultExceptionDetailer extends InternalExceptionDetailer{
    private static final ExceptionDetailerIntf exceptionDetailer = new DefaultExceptionDetailer();

    public static ExceptionDetailerIntf getInstance() {
        return exceptionDetailer;
    }

    private DefaultExceptionDetailer() {}

    @Override
    public String getErrorMessage(Throwable e){
        return e.getMessage();
    }

    @Override
    public String[] getSuggestedActions(Throwable e){
        return null;
    }
}
