package com.meltalor.report;

/**
 * This interface provides an abstraction for the width and height measurement
 * of text.
 */
public interface TextMeasurer {

	/**
	 * ReportTable advances by this height for each wrapped line.
	 */
	float lineHeight(ReportFont font);

	float measureWidth(String text, ReportFont font);
}
