/*
 * Checked exception with a message and, when the second constructor is used, an underlying cause
 * kept for chaining.
 */
package com.alrivo.common.exc;

public class MarkerTableNotFoundException extends Exception
{
	private static final long serialVersionUID = -1896734137179892827L;

	public MarkerTableNotFoundException(String errorMessage)
	{
		super(errorMessage);
	}
	
	public MarkerTableNotFoundException(String errorMessage, Throwable t)
	{
		super(errorMessage, t);
	}

}
