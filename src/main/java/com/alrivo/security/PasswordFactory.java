package com.alrivo.security;

/*
* 
* Abstract class to get an object of type Password depending on the condition
*
*/

public abstract class PasswordFactory
{
	/**
	 * Subclasses may return null, as CommonPasswordFactory does.
	 */
	public abstract Password getPasswordObject();
}
