/*
 * Sets up a transaction filter as an account activity report. It owns a BalanceList built with
 * readOnly false and starts with one Account clause plus an empty clause under the
 * ALL_TRANSACTIONS type. Both the allowed types and the clause choices are limited to that single
 * option. The selected account is read back from the first clause slot.
 */
package com.meltalor.filter;

import com.meltalor.business.ledger.Account2;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.AppContext;
import com.meltalor.ui.ReportKind;
import com.meltalor.util.ChangeSource;

import java.util.Arrays;
import java.util.List;

public class AccountActivityReport extends TransactionFilter {

	public AccountActivityReport(AppContext context, AccountSettings settings, ChangeSource changeSource) {
		super(new BalanceList(context, settings, false), createInitialState(), changeSource, context);
	}

	private static FilterState createInitialState() {
		List clauses = Arrays.asList(new ClauseValue[] {new ClauseValue(FilterType.ACCOUNT, ""),
				ClauseValue.EMPTY});
		return new FilterState("", "", TransactionFilterType.ALL_TRANSACTIONS, true, clauses);
	}

	@Override
	public List getAllowedCompanies() {
		return Arrays.asList(new TransactionFilterType[] {TransactionFilterType.ALL_TRANSACTIONS});
	}

	@Override
	List getClausesFor(TransactionFilterType type) {
		return Arrays.asList(new FilterType[] { FilterType.ACCOUNT });
	}

	@Override
	public String getTitle() {
		return "Account Activity";
	}

	@Override
	public ReportKind getReportType() {
		return ReportKind.ACCOUNT_ACTIVITY;
	}

	public BalanceList getActivityList() {
		return (BalanceList) super.getOwner();
	}
	
	public Account2 getAccount() {
		// Relies on the first section being the Account clause set up by createInitialState, whose
		// value holds the chosen account.
		ClauseSlot slot = (ClauseSlot) sections.get(0);
		ClauseValue clause = slot.source.getValue();
		return clause.getAccount();
	}
	
	@Override
	public FilterOwner getOwner() {
		return getActivityList();
	}

}
