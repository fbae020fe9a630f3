/*
 * Describes one report column as an immutable name, alignment, weight and label; withWidth yields
 * a copy with the weight replaced, which ColumnLayout.buildPage uses to turn relative weights into
 * scaled absolute widths.
 */
package com.meltalor.report;

import com.meltalor.business.documents.ReportLabel;
import org.apache.commons.lang.Validate;

public class ReportColumn extends Column {
	
	public final String name;
	public final HorizontalAlign alignment;
	public final float weight;
	public final ReportLabel label;

	public ReportColumn(String name, float weight, HorizontalAlign alignment, ReportLabel label)
	{
		super(name, weight, alignment, label);
		Validate.notNull(alignment);
		Validate.notNull(name);
		
		this.alignment = alignment;
		this.name = name;
		this.weight = weight;
		this.label = label;
	}
	
	public ReportColumn withWidth(float newColumnWidth)
	{
		return new ReportColumn(name,newColumnWidth,alignment,label);
	}
}
