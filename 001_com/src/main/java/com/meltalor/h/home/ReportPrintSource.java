/*
 * Wraps one report section as an oriented report, so the output actions can print and export it.
 */
package com.meltalor.h.home;

import com.meltalor.business.report.ReportSection;
import com.meltalor.h.receipt.OrientedReport;

/**
 * The report the reports view shows, as the print, preview and export actions take it.
 */
class ReportPrintSource extends OrientedReport {
	final ReportSection report;

	ReportPrintSource(ReportSection report) {
		// Always passes true to the parent.
		super(true);
		this.report = report;
	}

	@Override
	protected ReportSection getDefinition() {
		return report;
	}
}
