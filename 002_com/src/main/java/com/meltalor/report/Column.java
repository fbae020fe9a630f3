/*
 * Describes one column of a report table: its title, horizontal alignment, width and label type.
 * The title and alignment must not be null, and withWidth returns a new Column that differs only
 * in width, leaving this one unchanged.
 */
package com.meltalor.report;

import com.meltalor.business.documents.ReportLabel;

import org.apache.commons.lang.Validate;

/**
 * This class represents the attributes for a data column within a report
 * table
 */
public class Column {
	public Column(String title, float width, HorizontalAlign horizontalAlign,
			ReportLabel type) {
		Validate.notNull(horizontalAlign);
		Validate.notNull(title);
		this.alignment = horizontalAlign;
		this.title = title;
		this.width = width;
		this.type = type;
	}

	public Column withWidth(float newWidth) {
		return new Column(title, newWidth, this.alignment, this.type);
	}

	public final String title;

	public final HorizontalAlign alignment;

	public final float width;

	public final ReportLabel type;
}
