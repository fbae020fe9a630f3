package com.meltalor.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.ChangeListener;

/**
 * Closes periods by posting the negated balances of balance-sheet accounts against retained
 * earnings. Closings are kept as a stack, so reopen undoes them newest first.
 */
public class PeriodCloseManager
{
	private final AccountBook accounts;
	private final Ledger journal;
	private final AccountMapping registry;
	private final List closings;

	public PeriodCloseManager( final AccountBook accounts, final Ledger journal, final AccountMapping registry )
	{
		this(accounts, journal, registry, new ArrayList());
	}

	public PeriodCloseManager( final AccountBook accounts, final Ledger journal, final AccountMapping registry, final List closings )
	{
		this.accounts = accounts;
		this.journal = journal;
		this.registry = registry;

		//defensive copy is not really defensive because the closing entries contain a ref to document - that is mutable
		this.closings = new ArrayList(closings);
	}

	public void closePeriod(final SimpleDate cutOff, final ChangeListener listener)
	{
		final EndOfYearAdjustment closingEntry = buildClosingEntry(cutOff);
		applyClosing(cutOff, closingEntry, listener);
	}

	/**
	 * journal.getPeriod() must be read before setPeriod replaces it, so the stored entry holds the
	 * previous period for reopen.
	 */
	public void applyClosing(final SimpleDate cutOff, final EndOfYearAdjustment closingEntry, final ChangeListener listener)
	{
		// A null entry means every balance was zero. The period still advances, and a ClosingEntry
		// with a null adjustment is recorded.
		if(closingEntry != null)
		{
			journal.addTransaction(closingEntry, listener);
		}

		// store the old period so it can be re-opened
		closings.add(new ClosingEntry(journal.getPeriod(), closingEntry));

		// set the new period
		journal.setPeriod(cutOff, listener);
	}

	public EndOfYearAdjustment buildClosingEntry(final SimpleDate cutOff)
	{
		// Keyed by account in a HashMap, so the order of postings in the closing entry is not
		// fixed.
		final Map totals = computeBalances(cutOff);

		// construct closing journal entry
		List accountEntries = new ArrayList();

		// add the account entries we've calculated
		for(Iterator iter = totals.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry entry = (Map.Entry)iter.next();

			Account2 child = (Account2)entry.getKey();
			Amount total = (Amount)entry.getValue();

			// Zero balances get no posting. If every balance is zero, no entry is built and null
			// is returned.
			if(!total.isZero())
			{
				// Reverses the balance, for example 200 becomes a posting of -200.
				accountEntries.add(new Posting(child, total.negate()));
			}
		}

		EndOfYearAdjustment closingEntry = null;
		if(!accountEntries.isEmpty())
		{
			// Retained earnings serves as the equity account. It is used only when the postings do
			// not net to zero.
			closingEntry = new EndOfYearAdjustment(
					journal.allocateId(),
					cutOff.plusDays(-1), /* so set on last day of period */
					accountEntries,
					"EOY", /* number */
					(Account2)registry.getAccounts().get(AccountRole.RETAINED_EARNINGS_ACCOUNT));
		}
		return closingEntry;
	}

	private Map computeBalances(final SimpleDate cutOff)
	{
		// get the opening balances
		Map totals = new HashMap();
		for(Iterator iter = accounts.getAccounts().iterator(); iter.hasNext();)
		{
			Account child = (Account)iter.next();

			// Only active income and expense accounts are seeded with their opening balance.
			if(child.isActive() && child.getType().isIncomeStatement())
			{
				totals.put(child, child.getOpeningBalance());
			}
		}

		List transactions = journal.transactionsInRange(cutOff);

		for(Iterator iter = transactions.iterator(); iter.hasNext();)
		{
			Document transaction = (Document)iter.next();

			List entries = transaction.getEntries();
			for(Iterator entryIter = entries.iterator(); entryIter.hasNext();)
			{
				Posting entry = (Posting)entryIter.next();
				Account2 account = entry.getAccount();

				if(account.getType().isIncomeStatement())
				{
					// Every income or expense account posted to must have been seeded above, or
					// totals.get returns null.
					totals.put(account, ((Amount)totals.get(account)).add(entry.getAmount()));
				}
			}
		}
		return totals;
	}

	public boolean hasClosings()
	{
		return !closings.isEmpty();
	}

	/**
	 * Undoes the latest closing by restoring its period and removing its adjustment. Returns the
	 * adjustment, which may be null. Throws when there are no closings.
	 */
	public EndOfYearAdjustment reopen(final ChangeListener listener, final boolean ignoreLock)
	{
		requireClosing();

		// grab the last closing
		ClosingEntry closingEntry = (ClosingEntry)closings.remove(closings.size() - 1);
		journal.setPeriod(closingEntry.date, listener);
		if(closingEntry.adjustment != null)
		{
			journal.removeTransaction(closingEntry.adjustment, listener, ignoreLock);
		}
		return closingEntry.adjustment;
	}

	public SimpleDate lastClosingDate()
	{
		requireClosing();
		return ((ClosingEntry)closings.get(closings.size() - 1)).date;
	}

	private void requireClosing()
	{
		if(!hasClosings())
		{
			// Thrown with no message by both reopen and lastClosingDate.
			throw new IllegalArgumentException();
		}
	}

	public List getClosings()
	{
		return Collections.unmodifiableList(closings);
	}

	/**
	 * A period starting on the first of a month ends on the last day of the month before, one year
	 * later.
	 */
	public static SimpleDate yearEndOf(final SimpleDate date)
	{
		// include last day of year
		return date.plusMonths(12).plusDays(-1);
	}

	// Other names that callers use.
	public void startYear(SimpleDate cutOff, ChangeListener listener) { closePeriod(cutOff, listener); }
	public EndOfYearAdjustment revertYear(ChangeListener listener, boolean ignoreLock) { return reopen(listener, ignoreLock); }
}
