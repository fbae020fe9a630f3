/*
 * Standard report entry that summarises invoices over the selected PeriodRange, for the contact
 * type fixed at construction.
 */
package com.meltalor.h.home;

import com.meltalor.business.ContactType;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.report.InvoiceSummaryReport;
import com.meltalor.business.report.PeriodRange;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.ui.ValueHolder;

class StatementReportItem extends StandardReport {
	final ReportsPanel owner;
	final ContactType source;

	StatementReportItem(ReportsPanel owner, String label, String description,
		boolean default_details, ReportCategory category, PeriodRange defaultValue,
		ValueHolder selector, ContactType source) {
		super(label, description, default_details, category,
				defaultValue, selector);
		this.owner = owner;
		this.source = source;
	}

	@Override
	PeriodReport buildReport(BusinessFile business) {
		// Here the contact type goes before the range, while SummaryReportItem passes the range
		// first.
		return new InvoiceSummaryReport(business, source, (PeriodRange) getValue());
	}
}
