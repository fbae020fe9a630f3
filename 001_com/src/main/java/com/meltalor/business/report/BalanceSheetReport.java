/*
 * Builds a balance sheet with one amount column for each date in the supplied list, each showing
 * balances as at the close of that date. The constructor derives the columns from the dates, then
 * asks the subtotaling base for a net row of asset against liability accounts and for equity
 * subtotals. amountAt gives the figure for one account and column by reading a single
 * BalanceTracker from the inherited sections map.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.balance.BalanceTracker;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BalanceSheetReport extends SubtotaledReport {
	/**
	 * Dates in column order; amountAt looks dates up here directly by its column argument.
	 */
	private final List lines;
	
	public BalanceSheetReport (BusinessFile biz, List lines) {
		super ("Balance Sheet", biz, buildColumns (lines), true, false);
		this.lines = Collections.unmodifiableList (lines);
		addBlankLine();
		this.addNetRow(AccountType.AssetType, AccountType.LiabilityType, null, 0);
		this.subtotalsOf(AccountType.EquityType, RowStyle.TOTAL, null, 0);
	}

	/**
	 * A blank 200-wide label column comes first, then each date in order adds a 100-wide column
	 * titled "As of" plus its short date, so a list of two dates gives three columns.
	 */
	private static List buildColumns (List lines) {
		List columns = new ArrayList ();
		columns.add(new Column("", 200));
		for (Iterator i = lines.iterator(); i.hasNext(); ) {
			SimpleDate date = (SimpleDate) i.next();
			columns.add(new Column("As of " + Formats.formatShortDate(date), true, false, 100));
		}
		return columns;
	}

	@Override
	protected Amount amountAt(Account2 account, int column, Job job) {
		// The column number picks the date; for a column dated 31 March the balance is then read
		// at 1 April.
		SimpleDate date = (SimpleDate) lines.get(column);
		// getBalance answers the balance before its date's postings, so the day after is read.
		date = date.plusDays(1);
		// A single tracker, stored under the null section key, serves every account.
		BalanceTracker t = (BalanceTracker) sections.get(null);
		return t.getBalance(date, account);
	}
	
	@Override
	protected RowKey createRowKey(Account a, com.meltalor.business.Job job) {
		return RowKey.forAccount(a);
	}

}
