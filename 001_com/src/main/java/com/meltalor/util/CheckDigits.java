/*
 * Folds each character's value times its 1-based position into a running sum kept below 97, then
 * pads that sum to two digits.
 */
package com.meltalor.util;

/**
 * Two check digits for a code that people read out or type, so that a mistyped code can be told
 * from a wrong one: the position-weighted sum of its characters modulo 97, as "00" to "96".
 */
public class CheckDigits {

	public static String compute(String code) {
		int sum = 0;
		for (int i = 0; i < code.length(); i++) {
			// Example "AB": 1×65 = 65, then (65 + 2×66) % 97 = 3, giving "03". An empty code gives
			// "00", and a null code throws NullPointerException.
			sum = (sum + (i + 1) * code.charAt(i)) % 97;
		}
		return String.format("%02d", sum);
	}
}
