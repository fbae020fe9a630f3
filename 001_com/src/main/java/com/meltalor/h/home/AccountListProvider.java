package com.meltalor.h.home;

import a.a.a.a_2;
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
		super(menuText, listTitle, ScreenFactory.ACCOUNTING, listSelection);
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
			a_2 today = Clock.now();
			a_2 start = Period.endOfMonth(today);
			a_2 end = Period.endOfMonth(today.b_6( -1));
			return Arrays.asList(new a_2[] {
							start, end});
		}
		return Arrays.asList(new a_2[] {Clock.now()});
	}
	
}
