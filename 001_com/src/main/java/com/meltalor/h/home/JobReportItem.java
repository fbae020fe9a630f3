/*
 * Standard report entry that builds a statement report for one contact type, limited by a fixed
 * report type, over the selected PeriodRange. The contact type and the filter are set once at
 * construction, so only the period changes between runs.
 */
package com.meltalor.h.home;

import com.meltalor.business.ContactType;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.report.ReportType;
import com.meltalor.business.report.PeriodRange;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.StatementReport;
import com.meltalor.ui.ValueHolder;

class JobReportItem extends StandardReport {
	final ReportsPanel owner;
	final ContactType source;
	final ReportType filter;

	JobReportItem(ReportsPanel owner, String label, String description,
		boolean default_details, ReportCategory category, PeriodRange defaultValue,
		ValueHolder selector, ContactType source, ReportType filter) {
		super(label, description, default_details, category,
				defaultValue, selector);
		this.owner = owner;
		this.source = source;
		this.filter = filter;
	}

	@Override
	PeriodReport buildReport(BusinessFile business) {
		// Argument order matters: contact type, then range, then filter.
		return new StatementReport(business, source, (PeriodRange) getValue(), filter);
	}
}
