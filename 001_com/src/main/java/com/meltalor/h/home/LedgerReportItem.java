/*
 * Report entry with no period setting. buildReport lists contact details from the business file
 * for the contact type fixed at construction, and the class overrides neither isTabular nor
 * generate.
 */
package com.meltalor.h.home;

import com.meltalor.business.ContactType;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.report.ContactDetailsReport;
import com.meltalor.business.report.PeriodReport;

class LedgerReportItem extends Report {
	final ReportsPanel owner;
	final ContactType source;

	LedgerReportItem(ReportsPanel owner, String label, String description,
		ReportCategory category, ContactType source) {
		super(label, description, category);
		this.owner = owner;
		this.source = source;
	}

	@Override
	PeriodReport buildReport(BusinessFile business) {
		return new ContactDetailsReport(business, source);
	}
}
