/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters.
 */
package com.cx.common.util.hash;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算md5的算法
 *
 */
public final class Md5Hash {

	/**
	 * Compute the MD5 hex digest of a key.
	 *
	 * @param key
	 *            the key
	 * @return the hex digest, or null if MD5 is unavailable.
	 */
	public static String md5(final String key) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Encodes with the platform default charset; a null key throws NullPointerException.
			md.update(key.getBytes());
			result = toHex(md);
		} catch (NoSuchAlgorithmException e) {
			Log.e("Cypher", e.getMessage());
		}
		return result;
	}
	
	private static String toHex(final MessageDigest md) {
		String result = "";
		try {
			// The sign argument 1 keeps the number positive, but toString drops leading zeros. A
			// digest starting with byte 0x0a therefore gives 31 characters, and one "0" is
			// prepended.
			result = new BigInteger(1, md.digest()).toString(16);
			while (result.length() < 32) {
				result = "0" + result;
			}
		} catch (Exception e) {
			Log.e("Cypher", e.getMessage());
		}
		return result;
	}
	
}
