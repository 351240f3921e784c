/*
 * Checked exception that carries only a message supplied by the caller.
 */
package com.alrivo.common.exc;

public class ColumnTypeMismatchException extends Exception {
	private static final long serialVersionUID = 1L;

	public ColumnTypeMismatchException(String errorMessage) {
		super(errorMessage);
	}

}
