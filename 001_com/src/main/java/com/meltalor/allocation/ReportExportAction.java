package com.meltalor.allocation;

import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.ReportSection;
import com.meltalor.h.receipt.OrientedReport;

/**
 * Adapts ReportActions to the report export base. Each time the definition is asked for, it
 * returns a newly built period report.
 */
class ReportExportAction extends OrientedReport {

	final ReportActions owner;

	ReportExportAction(ReportActions owner, boolean canShrink) {
		super(canShrink);

		this.owner = owner;
	}

	protected PeriodReport buildReport() {
		return owner.buildReport();
	}

	@Override
	protected ReportSection getDefinition() {
		return buildReport();
	}

}
