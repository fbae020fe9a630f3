package com.meltalor.util.crypto;

import java.security.SecureRandom;

/**
 * The one strong random source for keys, nonces and codes.
 */
public class RandomBytes {

	public static final SecureRandom random = new SecureRandom();

	/**
	 * Letters and digits that cannot be mistaken for each other when read out or typed.
	 */
	private static final String CHARACTERS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

	public static byte[] generate(int length) {
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}

	public static String randomString(int length) {
		StringBuilder result = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			result.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
		}
		return result.toString();
	}
}
