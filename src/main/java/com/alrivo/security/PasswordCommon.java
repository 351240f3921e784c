/*
 * Password subclass whose methods do no work: string-returning methods return null, byte-array
 * methods return a new empty array, verifyHash returns false, and the setters do not touch the
 * inherited plain, encrypted and salt fields.
 */
package com.alrivo.security;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/*
* 
* Password with default, no-op behavior.
*
*/


public class PasswordCommon extends Password implements Serializable
{

	
	@Override
	public String getEncrypted(String plain, byte[] salt) throws UnsupportedEncodingException
	{
		return null;
	}

	@Override
	public String getDecrypted(String encrypted, byte[] salt) throws Exception
	{
		return null;
	}
	
	/**
	 * A fresh zero-length array is returned on each call, so callers can test the length rather
	 * than null; the String overloads differ and return null.
	 */
	@Override
	public byte[] getEncrypted(byte[] plain,byte[] salt)
	{
		return new byte[0];
	}
	
	@Override
	public byte[] getDecrypted(byte[] encrypted,byte[] salt) throws Exception
	{
		return new byte[0];
	}

	@Override
	public String hash(String password)
	{
		return null;
	}

	@Override
	public boolean verifyHash(String password, String hash)
	{
		// Returning false means no password ever matches a hash under this class.
		return false;
	}

	@Override
	public String getOldEncrypted(String plain, byte[] salt) throws UnsupportedEncodingException, GeneralSecurityException
	{
		return null;
	}
	
	@Override
	public byte[] getOldEncrypted(byte[] plain, byte[] salt) throws GeneralSecurityException, UnsupportedEncodingException
	{
		return new byte[0];
	}

	@Override
	public String getOldDecrypted(String encrypted, byte[] salt) throws Exception
	{
		return null;
	}
	
	@Override
	public byte[] getOldDecrypted(byte[] encrypted,byte[] salt) throws Exception
	{
		return new byte[0];
	}

	/**
	 * The setters ignore their argument, so getPlain and getEncrypted still return null after a
	 * set call.
	 */
	@Override
	public void setPlain(String plain)
	{

	}

	@Override
	public void setEncrypted(String encrypted)
	{

	}

	@Override
	public void setSalt(byte[] salt)
	{

	}

	@Override
	public String getPlain()
	{
		return null;
	}

	@Override
	public String getEncrypted()
	{
		return null;
	}

	/**
	 * There is no default salt: callers get null here, unlike the byte-array methods above.
	 */
	@Override
	public byte[] getDefaultSalt()
	{
		return null;
	}

	@Override
	public String getPlainStatic(String encrypted)
	{
		return null;
	}

	@Override
	public String getEncryptedStatic(String plain)
	{
		return null;
	}

	@Override
	public String extractPassword(Object object)
	{
		return null;
	}

	
	@Override
	public String extractPaswordforUpgrade(Object object)
	{
		return null;
	}


}
