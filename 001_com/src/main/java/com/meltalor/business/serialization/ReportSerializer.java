/*
 * Reads a LineItemsReport under type id 212 through AbstractEntrySerializer. readBody reads
 * nothing further from the stream; it builds the report from the bounds and keys passed to it plus
 * the Side given at construction.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.documents.LineItemsReport;
import com.meltalor.business.documents.Side;
import com.meltalor.report.Rect;
import com.meltalor.util.io.ObjectReader;

import java.util.Set;

public class ReportSerializer extends AbstractEntrySerializer {
	/**
	 * Every report read through this instance gets this same Side.
	 */
	private final Side source;
	
	public ReportSerializer(Side source) {
		this.source = source;
	}

	@Override
	public int[] getTypeIds() {
		return new int[] {212};
	}

	@Override
	public int getTypeId() {
		return 212;
	}

	@Override
	public Class getValueClass() {
		return LineItemsReport.class;
	}

	@Override
	protected LineItemsReport readBody(ObjectReader r, int version, Rect bounds, Set keys) {
		return new LineItemsReport(bounds, keys, source);
	}
}
