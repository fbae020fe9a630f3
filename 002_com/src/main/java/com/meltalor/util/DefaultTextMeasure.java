/*
 * Measures text as its character count, so wrap widths become maximum characters per line.
 */
package com.meltalor.util;

final class DefaultTextMeasure implements TextMeasure {

	@Override
	public float measure(String s) {
		return s.length();
	}

}
