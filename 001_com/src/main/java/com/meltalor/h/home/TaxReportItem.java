/*
 * VAT-category entry that builds an EC sales list for the period chosen through the inherited tax
 * period picker.
 */
package com.meltalor.h.home;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.report.EcSalesListReport;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodReport;

class TaxReportItem extends VatReportItem {
	final ReportsPanel owner;

	TaxReportItem(ReportsPanel owner, String label, String description) {
		super(label, description);
		this.owner = owner;
	}

	@Override
	PeriodReport buildReport(BusinessFile business) {
		return new EcSalesListReport(business, (Period) getValue());
	}
}
