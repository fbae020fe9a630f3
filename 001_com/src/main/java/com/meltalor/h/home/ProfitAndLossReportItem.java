/*
 * Profit and loss entry in the reports list. The label, description, details flag, category,
 * default period range and value holder all go to the parent. The only thing this class keeps is
 * byJob. buildReport builds a ProfitAndLossReport on the business for the current period range.
 */
package com.meltalor.h.home;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.report.PeriodRange;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.ProfitAndLossReport;
import com.meltalor.ui.ValueHolder;

/**
 * Income less expenses in each period of the range, for the whole business or by job.
 */
class ProfitAndLossReportItem extends StandardReport {
	final boolean byJob;

	ProfitAndLossReportItem(String label, String description,
		boolean default_details, ReportCategory category, PeriodRange defaultValue,
		ValueHolder selector, boolean byJob) {
		super(label, description, default_details, category,
				defaultValue, selector);
		// Passed unchanged to ProfitAndLossReport; it selects the whole-business form or the
		// by-job form.
		this.byJob = byJob;
	}

	@Override
	PeriodReport buildReport(BusinessFile business) {
		// getValue is cast to PeriodRange, so any value of another type throws ClassCastException.
		// When no value has been chosen, getValue first stores the default.
		return new ProfitAndLossReport(business, (PeriodRange) getValue(), byJob);
	}
}
