package com.alrivo.security;

/*
* 
* Factory that provides no Password implementation.
*
*/


public class CommonPasswordFactory extends PasswordFactory
{
	@Override
	public Password getPasswordObject()
	{
		// Always returns null, so callers get no Password object from this factory.
		return null;
	}
}
