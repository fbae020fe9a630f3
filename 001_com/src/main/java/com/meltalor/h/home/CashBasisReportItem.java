/*
 * Offers a tabular quarterly-update report whose value is a PeriodKey pairing a period with the
 * cash accounting basis. generate registers a period picker that reports changes through the given
 * callback, and buildReport turns the current key into the report.
 */
package com.meltalor.h.home;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodRange;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.QuarterlyUpdateReport;
import com.meltalor.ui.ContextSettings;
import com.meltalor.allocation.PeriodKey;
import com.meltalor.allocation.PeriodSelection;
import com.meltalor.util.Clock;
import com.meltalor.util.StateListener;

import app.date.SimpleDate;

class CashBasisReportItem extends Report {
	final ReportsPanel owner;

	CashBasisReportItem(ReportsPanel owner, String label, String description,
		ReportCategory category) {
		super(label, description, category);
		this.owner = owner;
	}
	@Override
	boolean isTabular() {
		return true;
	}
	@Override
	void generate(ContextSettings settings, Workspace store, StateListener callback) {
		// Seeds the picker with the current key, so it opens on the period last chosen.
		PeriodSelection selector = new PeriodSelection((PeriodKey) getValue());
		selector.getPeriodInput().addListener(callback);
		settings.registryFor(PeriodSelection.class).put(selector);
	}
	@Override
	protected PeriodKey getDefaultValue() {
		// The default is worked out on each call from today's date: it takes the first period of
		// the current standard range for that date and fixes the basis to cash.
		SimpleDate today = Clock.today();
		Period initialTerm = PeriodRange.currentStandardPeriod().firstPeriod(today);
		return new PeriodKey(initialTerm, AccountingBasis.CASH_BASIS);
	}
	@Override
	PeriodReport buildReport(BusinessFile business) {
		PeriodKey selector = (PeriodKey) getValue();
		return QuarterlyUpdateReport.createReport(
				business, selector.period, selector.category);
	}
}
