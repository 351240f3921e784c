/*
 * Abstract holder for one password. Its public fields keep the plain text, encrypted form and
 * salt, and subclasses supply encryption, decryption and hashing for strings and byte arrays, plus
 * a second scheme through the getOld methods. The JsonIgnore marks keep the plain text and salt
 * out of Jackson output, while encrypted is serialized.
 */
package com.alrivo.security;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/*
* 
* Abstract class
* This class has the basic necessary requirements that an object of type Password has
* 
*/


public abstract class Password implements Serializable
{
	@JsonIgnore
	public String plain;
	public String encrypted;
	@JsonIgnore
	public byte[] salt;
	

	public abstract String getEncrypted(String plain,byte salt[]) throws UnsupportedEncodingException;
	public abstract String getDecrypted(String encrypted,byte salt[]) throws Exception;
	public abstract byte[] getEncrypted(byte[] plain,byte[] salt);
	public abstract byte[] getDecrypted(byte[] encrypted,byte[] salt) throws Exception;
	public abstract String hash(String password);
	public abstract boolean verifyHash(String password, String hash);
	/**
	 * The getOld methods mirror the current encrypt and decrypt signatures for a second scheme;
	 * the String form can also throw GeneralSecurityException, which the current String encrypt
	 * does not declare.
	 */
	public abstract String getOldEncrypted(String plain,byte salt[]) throws UnsupportedEncodingException,GeneralSecurityException;
	public abstract byte[] getOldEncrypted(byte[] plain, byte[] salt) throws GeneralSecurityException, UnsupportedEncodingException;
	public abstract String getOldDecrypted(String encrypted,byte salt[]) throws Exception;
	public abstract byte[] getOldDecrypted(byte[] encrypted,byte[] salt) throws Exception;
	public abstract void setPlain(String plain);
	public abstract void setEncrypted(String encrypted);
	public abstract void setSalt(byte[] salt);
	@JsonIgnore
	public abstract String getPlain();
	public abstract String getEncrypted();
	@JsonIgnore
	public abstract byte[] getDefaultSalt();
	public abstract String getPlainStatic(String encrypted);
	public abstract String getEncryptedStatic(String plain);
	public abstract String extractPassword(Object object) throws Exception;
	public abstract String extractPaswordforUpgrade(Object object);
}
