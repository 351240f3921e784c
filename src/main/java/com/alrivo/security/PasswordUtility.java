package com.alrivo.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
* 
* Decrypts the encrypted form of a Password: Base64 text of AES/ECB/PKCS5Padding cipher text,
* keyed with the SHA-256 digest of the salt (AES-256); the plain text is UTF-8.
*
*/

public class PasswordUtility
{
	public static String decrypt(String encrypted, byte[] salt) throws Exception
	{
		byte[] key = MessageDigest.getInstance("SHA-256").digest(salt);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encrypted));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
