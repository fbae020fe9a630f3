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

/**
 * Supplies the default report dates for the balance sheet built from the selected items.
 */
public class AccountListProvider extends MultiSelectAction {

	private final boolean includeInactive;

	public AccountListProvider(String menuText, String listTitle, boolean includeInactive, ValueHolder listSelection) {
		super(menuText, listTitle, ReportCategory.ACCOUNTING, listSelection);
		this.includeInactive = includeInactive;
	}

	@Override
	PeriodReport createModel(BusinessFile business) {
		return new BalanceSheetReport(business, (List) getItems());
	}

	@Override
	protected List getDefaultValue() {
		if (this.includeInactive) {
			// Month ends of the current and the previous month
			SimpleDate today = Clock.today();
			SimpleDate start = Period.endOfMonth(today);
			SimpleDate end = Period.endOfMonth(today.addMonths( -1));
			return Arrays.asList(new SimpleDate[] {
							start, end});
		}
		return Arrays.asList(new SimpleDate[] {Clock.today()});
	}
	
}
