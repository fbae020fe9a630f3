/*
 * VAT-category entry that builds the VAT return report for the period chosen through the inherited
 * tax period picker.
 */
package com.meltalor.h.home;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.VatReturnReport;

class VatReturnReportItem extends VatReportItem {
	final ReportsPanel owner;

	VatReturnReportItem(ReportsPanel owner, String label, String description) {
		super(label, description);
		this.owner = owner;
	}

	@Override
	PeriodReport buildReport(BusinessFile business) {
		return new VatReturnReport(business, (Period) getValue());
	}
}
