/*
 * Adds no state or behaviour of its own over NoticeData.
 */
package com.meltalor.invoiceprint;

import com.meltalor.h.receipt.NoticeData;
import com.meltalor.report.ReportContext;
import com.meltalor.report.ReportFontSet;

import java.util.List;
import java.util.Map;

/**
 * The name this part gives to NoticeData: what one report prints.
 */
public class ReportData extends NoticeData {

	/**
	 * Passes all four arguments to NoticeData unchanged and in the same order.
	 */
	public ReportData(Map labels, List rows, ReportContext bands, ReportFontSet fonts) {
		super(labels, rows, bands, fonts);
	}
}
