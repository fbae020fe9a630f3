/*
 * Trial balance entry whose value is a list of dates; only the first date is used as the balance
 * date.
 */
package com.meltalor.h.home;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.TrialBalanceReport;
import com.meltalor.ui.ValueHolder;
import com.meltalor.util.Clock;

import java.util.Arrays;
import java.util.List;

import app.date.SimpleDate;

final class PeriodReportItem extends MultiSelectAction {

	PeriodReportItem(String text, String status,
		ReportCategory category, ValueHolder selector) {
		super(text, status, category, selector);
	}

	@Override
	PeriodReport buildReport(BusinessFile business) {
		// An empty list makes get(0) throw, since there is no element to return.
		return new TrialBalanceReport(business,
				(SimpleDate) ((List) getValue()).get(0));
	}

	@Override
	protected List getDefaultValue() {
		// The default is a one-element list holding today's date.
		return Arrays.asList(new SimpleDate[]{Clock.today()});
	}
}
