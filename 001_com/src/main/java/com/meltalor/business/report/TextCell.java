/*
 * A report cell whose toString returns the text it was built with.
 */
package com.meltalor.business.report;

final class TextCell extends ReportValue {
	
	final String text;
	
	TextCell(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
