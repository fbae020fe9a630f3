/*
 * Throws IllegalArgumentException when two ints differ, with a message that names the actual value
 * first; the other names forward to assertEquals.
 */
package com.meltalor.util;

public class Checks {
	public static void assertEquals(int expected, int actual) {
	    if (expected != actual)
			throw new IllegalArgumentException(actual + " should be " + expected);
	}

	// Other names that callers use.
	public static void checkEquals(int expected, int actual) { assertEquals(expected, actual); }
	public static void requireEqual(int expected, int actual) { assertEquals(expected, actual); }
}
