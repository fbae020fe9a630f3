/*
 * Scrambles an int by flipping the bits set in mask, then multiplying by 17 and adding 42.
 */
package com.meltalor.util;

/**
 * Reversible scrambling for obscuring integers.
 */
public class IntMixer {
	private static int mask = 0x0004_7635;
	private static int multiplier = 17;
	private static int offset = 42;
	
	public static int scramble(int code)
	{
		return xorMask(code) * multiplier + offset;
	}
	
	private static int xorMask(int code)
	{
		// This is the same as code ^ mask. Multiplying by the odd 17 wraps on overflow but stays
		// invertible modulo 2^32.
		return ((~code)&mask) | (code & (~mask));
	}
	
}
