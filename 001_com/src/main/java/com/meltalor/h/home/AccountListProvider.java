/*
 * Balance sheet menu action over a list of dates the user picks, filed under the accounting
 * category. createModel hands the selected items to a BalanceSheetReport, and getDefaultValue
 * seeds the selection either with today alone or with the month ends of the current and previous
 * months, as the constructor flag chooses.
 */
package com.meltalor.h.home;

import app.date.SimpleDate;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.report.BalanceSheetReport;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.ui.ValueHolder;
import com.meltalor.util.Clock;

import java.util.Arrays;
import java.util.List;

public class AccountListProvider extends MultiSelectAction {

	/**
	 * Chooses which default date list getDefaultValue returns.
	 */
	private final boolean withLastMonthEnd;

	public AccountListProvider(String menuText, String listTitle, boolean withLastMonthEnd, ValueHolder listSelection) {
		super(menuText, listTitle, ReportCategory.ACCOUNTING, listSelection);
		this.withLastMonthEnd = withLastMonthEnd;
	}

	@Override
	PeriodReport createModel(BusinessFile business) {
		return new BalanceSheetReport(business, (List) getItems());
	}

	@Override
	protected List getDefaultValue() {
		if (this.withLastMonthEnd) {
			// Month ends of the current and the previous month
			SimpleDate today = Clock.today();
			SimpleDate thisMonthEnd = Period.endOfMonth(today);
			// Goes back one month before taking its end, so the list holds the current month end
			// first, then the previous one.
			SimpleDate lastMonthEnd = Period.endOfMonth(today.addMonths( -1));
			return Arrays.asList(new SimpleDate[] {
							thisMonthEnd, lastMonthEnd});
		}
		// Without the flag the default is a one-element list holding only today.
		return Arrays.asList(new SimpleDate[] {Clock.today()});
	}
	
}
