/*
 * Contract for choosing a detailer for a throwable and converting the throwable into a platform
 * exception.
 */
package com.alrivo.errorhandling.transitioner;

import com.alrivo.errorhandling.detailer.ExceptionDetailerIntf;

public interface ExceptionTransitionerIntf {
    public Exception transform(Throwable e, String componentName, String componentType);

    public ExceptionDetailerIntf getExceptionDetailer(Throwable e);
}
