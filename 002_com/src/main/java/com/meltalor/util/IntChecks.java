package com.meltalor.util;

public class IntChecks {
	public static void assertEquals(int expected, int actual) {
	    if (expected != actual)
			throw new IllegalArgumentException(actual + " should be " + expected);
	}
}
