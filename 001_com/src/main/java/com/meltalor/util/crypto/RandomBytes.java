/*
 * Shares one SecureRandom for all random bytes and for digit-only codes.
 */
package com.meltalor.util.crypto;

import java.security.SecureRandom;

/**
 * The one strong random source for keys, nonces and codes.
 */
public class RandomBytes {

	public static final SecureRandom random = new SecureRandom();

	/**
	 * Digits only: a sharing code is made of these, and the sign-in window accepts a sharing code
	 * only when it is all digits.
	 */
	private static final String CHARACTERS = "0123456789";

	public static byte[] generate(int length) {
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}

	public static String randomString(int length) {
		StringBuilder result = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt(10) picks each digit uniformly, so a code of length 6 is one of 10^6 values
			// from 000000 to 999999, leading zeros kept since it is text.
			result.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
		}
		return result.toString();
	}
}
