/*
 * Turns every \r\n pair and every lone \r into \n; the pairs are replaced first, so \r\n becomes
 * one break, not two.
 */
package com.meltalor.util;

public class TextUtil {
	/**
	 * Gives every line break the one form "\n", whatever platform the text was typed on.
	 */
	public static String normalize(String text) {
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}
}
