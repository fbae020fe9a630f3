package com.meltalor.report;

/**
 * These are the horizontal alignment rules used for report text This enum
 * controls the horizontal alignment of report text.
 */
public enum HorizontalAlign {
	LEFT, CENTER, RIGHT;

	public static HorizontalAlign[] copyValues() {
		// Callers may modify the returned array freely.
		return (HorizontalAlign[]) values().clone();
	}
}
