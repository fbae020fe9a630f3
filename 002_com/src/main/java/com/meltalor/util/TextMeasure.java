/*
 * Gives the width of a string in the units that wrap widths use; StringUtil.wordWrap calls it.
 */
package com.meltalor.util;

public interface TextMeasure {
	float measure(String text);
}
