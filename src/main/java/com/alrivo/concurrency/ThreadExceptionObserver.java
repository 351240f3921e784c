/*
 * Callback contract that receives a Throwable through its single method.
 */
package com.alrivo.concurrency;

public interface ThreadExceptionObserver {

	void throwThreadExeption(Throwable ex);


}
