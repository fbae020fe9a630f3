/*
 * Builds a three-column trial balance as at a date. Each postable account with a non-zero balance
 * gets one row, with its amount in the debit or credit column by the balance's sign, and a final
 * row totals each column.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.ledger.Account;
import com.meltalor.business.ledger.Account2;
import com.meltalor.business.ledger.AccountTree;
import com.meltalor.business.ledger.Amount;
import com.meltalor.business.balance.BalanceCalculator;
import com.meltalor.ui.AmountFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TrialBalanceReport extends PeriodReport
{

	public TrialBalanceReport(BusinessDocument document, SimpleDate asAt)
	{
		super("Trial Balance", document, buildHeaders(asAt));
		addBlankLine();
		BalanceCalculator balanceCalc = new BalanceCalculator(document.store.getTransactions(), null, true);
		List accounts = document.session.getAccounts();
		// Accounts are sorted into tree order before rows are built, so rows follow that order.
		Collections.sort(accounts, AccountTree.ORDER);
		Amount debitTotal = Amount.ZERO;
		Amount creditTotal = Amount.ZERO;
		for (Iterator i = accounts.iterator(); i.hasNext();)
		{
			Account account = (Account) i.next();
			if (!account.isPostable())
			{
				continue;
			}
			Row row = new Row();
			row.kind = RowStyle.NORMAL;
			// Asking for the day after asAt includes postings dated on asAt itself.
			Amount balance = balanceCalc.getBalance(asAt.addDays(1), (Account2) account);
			if (balance.isZero())
			{
				continue;
			}
			// Credit balances add to creditTotal and fill only the Credit cell; all others fill
			// only the Debit cell.
			boolean credit = balance.isCredit();
			if (credit)
			{
				creditTotal = creditTotal.add(balance);
			}
			else
			{
				debitTotal = debitTotal.add(balance);
			}
			String amount = AmountFormat.formatAmount(balance, credit);
			row.setCells(new String[] { account.getName(), credit ? "" : amount, credit ? amount : "" });
			// The row key is built with null start and end dates.
			row.source = ReportRowKey.forActivity((Account2) account, null, null);
			addLine(row);
		}
		addBlankLine();
		Row netRow = new Row();
		netRow.setCells(new String[] { "TOTAL", AmountFormat.formatAmount(debitTotal, false),
				AmountFormat.formatAmount(creditTotal, true) });
		netRow.kind = RowStyle.TOTAL;
		addLine(netRow);
		addBlankLine();
	}

	private static List buildHeaders(SimpleDate asAt)
	{
		List columns = new ArrayList();
		// The as-at date appears in the first column's header rather than in the rows.
		String title = "Account (as of " + AmountFormat.formatDate(asAt) + ")";
		columns.add(new Column(title, false, false, 200));
		columns.add(new Column("Debit", true, false, 90));
		columns.add(new Column("Credit", true, false, 90));
		return columns;
	}

}
