/*
 * Standard report entry whose value is a PeriodRange. buildReport produces a nominal ledger report
 * over the business file for the range currently selected.
 */
package com.meltalor.h.home;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.report.NominalLedgerReport;
import com.meltalor.business.report.PeriodRange;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.ui.ValueHolder;

class ContactReportItem extends StandardReport {
	final ReportsPanel owner;

	ContactReportItem(ReportsPanel owner, String label, String description,
		boolean default_details, ReportCategory category, PeriodRange defaultValue,
		ValueHolder selector) {
		super(label, description, default_details, category,
				defaultValue, selector);
		this.owner = owner;
	}

	@Override
	PeriodReport buildReport(BusinessFile business) {
		// The cast relies on the stored value being a PeriodRange, like the default passed to the
		// constructor.
		return new NominalLedgerReport(business, (PeriodRange) getValue());
	}
}
