/*
 * Facade over one Ledger. Each method forwards a query to the ledger, either directly or through
 * another method here under a second name. Balances are the only values worked out in this class.
 */
package com.meltalor.business.history;

import com.meltalor.business.Document;
import com.meltalor.business.Ledger;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.balance.BalanceTracker;
import com.meltalor.util.ChangeSource;

import java.util.List;

import app.date.SimpleDate;

public class ReportView {

	private Ledger ledger;

	public ReportView(Ledger ledger)
	{
		this.ledger = ledger;
	}

	public List getItems()
	{
		return ledger.getTransactions();
	}

	public Document getItem(int index)
	{
		return ledger.getTransactionById(index);
	}

	public List getRows()
	{
		return ledger.getTransactionsByDate();
	}

	public List getTotals()
	{
		return ledger.getTransactionsByOrder();
	}

	public static Document toItem(Object id)
	{
		// Static lookup that needs no instance; it asks the Ledger class, not this view's ledger.
		return Ledger.findTransaction(id);
	}

	public SimpleDate getLocale()
	{
		return ledger.getPeriod();
	}

	public ChangeSource getTimeZone()
	{
		return ledger.getListeners();
	}

	public Amount calculate(SimpleDate date, Account2 account2)
	{
		// Each call builds a new BalanceTracker over the ledger's full transaction list and passes
		// the account both to it and to getBalance. Nothing is kept between calls.
		return new BalanceTracker(ledger.getTransactions(), account2, true)
				.getBalance(date, account2);
	}

	public boolean isSet(String template)
	{
		return ledger.hasCount(template);
	}

	// Names that the lists and reports call.
	public List getAll()
	{
		return getItems();
	}

	public List getTransactions()
	{
		return getItems();
	}

	public SimpleDate getStartDate()
	{
		return getLocale();
	}

	public SimpleDate getDate()
	{
		return getLocale();
	}

	public Amount getOpeningBalance(SimpleDate date, Account2 account)
	{
		// Gives the same result as balanceOf and calculate, since all three build a fresh tracker.
		return calculate(date, account);
	}

	public Amount balanceOf(SimpleDate date, Account2 account)
	{
		return calculate(date, account);
	}

	public ChangeSource getChanges()
	{
		return getTimeZone();
	}

	public ChangeSource getEventBus()
	{
		return getTimeZone();
	}

	public List getDocuments()
	{
		return getItems();
	}

}
