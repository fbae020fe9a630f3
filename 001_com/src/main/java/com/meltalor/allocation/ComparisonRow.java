/*
 * Wraps one old/new value pair as a display row, formatting both sides through a ValueFormatter
 * bound to this row and reporting whether they differ.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Formatter;
import com.meltalor.business.history.FormattedPair;

public class ComparisonRow {
	
	private final FormattedPair line;
	private final Formatter formatter;

	/**
	 * Compares the formatted strings, so values that format alike count as unchanged; null old
	 * with null new is unchanged, and null old with any new value is changed.
	 */
	public boolean isChanged() {
		if (getOldValue() == null) {
			return getNewValue() != null;
		} 
		return !getOldValue().equals(getNewValue());
	}

	public String getLabel() {
		return line.format.getLabel() + ":";
	}

	public String getNewValue() {
		return line.formatSecond(formatter);
	}

	public boolean isRequired() {
		return line.format.isRequired();
	}

	public String getOldValue() {
		return line.formatFirst(formatter);
	}

	public ComparisonRow(FormattedPair value) {
		line = value;
		formatter = new ValueFormatter(this);
	}
}
