/*
 * Hashes a string with MD5 into 32 lowercase hex characters, taking the string's bytes in the
 * platform default charset.
 */
package com.app.inner.framwork;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util
{
	public static String md5(String input)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input.getBytes());
			byte[] hash = digest.digest();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < hash.length; i++)
			{
				String hex = Integer.toHexString(0xFF & hash[i]);
				// toHexString drops leading zeros, so a byte like 0x0a gives "a", which is padded
				// to "0a" to keep two digits per byte.
				if (hex.length() == 1)
					builder.append('0');
				builder.append(hex);
			}
			return builder.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
		}
		// fallback when MD5 is unavailable
		return String.valueOf(input.hashCode());
	}
}
