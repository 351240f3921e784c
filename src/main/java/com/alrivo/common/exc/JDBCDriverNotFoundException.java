/*
 * Checked exception carrying a message and, through the second constructor, an underlying cause so
 * the original failure stays chained.
 */
package com.alrivo.common.exc;

public class JDBCDriverNotFoundException extends Exception
{

	private static final long serialVersionUID = 8024574779682752809L;
	
	public JDBCDriverNotFoundException(String errorMessage)
	{
		super(errorMessage);
	}
	
	public JDBCDriverNotFoundException(String errorMessage, Throwable e)
	{
		super(errorMessage, e);
	}

}
