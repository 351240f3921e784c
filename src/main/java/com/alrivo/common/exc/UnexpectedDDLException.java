/*
 * Checked exception built from a state message and, optionally, a cause passed through to
 * Exception.
 */
package com.alrivo.common.exc;

public class UnexpectedDDLException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnexpectedDDLException(String exceptionState) {
		super(exceptionState);
	}

	public UnexpectedDDLException(String exceptionState, Throwable t) {
		super(exceptionState, t);
	}

}
