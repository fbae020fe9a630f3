/*
 * Pairs two values with the key that formats them; both go through the same key, so both must be
 * of the type that key casts to.
 */
package com.meltalor.business.history;

public class FormattedPair {

	public FormatKey format;
	public Object firstValue;
	public Object secondValue;

	public FormattedPair(FormatKey format, Object first, Object second) {
		this.format = format;
		this.firstValue = first;
		this.secondValue = second;
	}

	public String formatFirst(Formatter historyText) {
		return format.format(historyText, firstValue);
	}

	public String formatSecond(Formatter historyText) {
		return format.format(historyText, secondValue);
	}
}
