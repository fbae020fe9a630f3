package com.meltalor.business.balance;

import com.meltalor.business.YearEndAdjustment;
import com.meltalor.business.Posting;
import com.meltalor.business.Transaction2;
import com.meltalor.business.ledger.Account2;
import com.meltalor.business.ledger.Amount;
import com.meltalor.business.report.Period;
import com.meltalor.business.sort.DefaultSortComparator;

import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Calculates account balances at a given date. Precision is to a transaction id to permit calculations
 * in the presence of multiple transactions with the same date.
 */
public class BalanceCalculator {
	/**
	 * Per-account timelines, null until the first getBalance call builds them.
	 */
	private Map balances;
	private BalanceTimeline total = new BalanceTimeline();

	private final List transactions;
	protected final Account2 accountType;
	private final boolean includeReceipts;

	/**
	 * Creates a {@link BalanceCalculator} for calculating balances on individual
	 * accounts in the presence of a list of transactions.
	 * @param txns The list of transactions.
	 * @param accountType The account type to include, or all account types if null.
	 * @param includeReceipts Whether to include {@link YearEndAdjustment} transactions in balances.
	 */
	public BalanceCalculator(List txns, Account2 accountType, boolean includeReceipts) {
		Validate.notNull(txns);
		// The copy is what gets sorted, so the caller's list keeps its order and later changes to
		// it are not seen.
		this.transactions = new ArrayList(txns);
		this.accountType = accountType;
		this.includeReceipts = includeReceipts;
	}

	/**
	 * Rebuilds the needed data structures from scratch.
	 */
	private void rebuild() {
		balances = new HashMap();
		// Timelines reject entries that go backwards in date or sequence, so the transactions must
		// be in that order before any posting is added.
		Collections.sort(transactions, getComparator());
		for (Iterator i = transactions.iterator(); i.hasNext();) {
			Transaction2 txn = (Transaction2) i.next();
			for (Iterator postings = txn.getPostings().iterator(); postings.hasNext();) {
				Posting posting = (Posting) postings.next();
				addEntry(txn, posting);
			}
		}
	}

	private void addEntry(Transaction2 txn, Posting posting) {
		final Account2 account = posting.getAccount();
		final BalanceTimeline timeline = timelineFor(account);
		// Every posting moves the all-time balance, even one that gets no dated entry below.
		timeline.applyOffset(posting.getAmount());
		final boolean useInTotal = account.getType().isIncludedInTotal();
		if (useInTotal) {
            total.applyOffset(posting.getAmount());
        }
		// Only included postings get a dated entry, so the balance at a date counts included
		// postings up to that date.
		if (isIncluded(account, txn)) {
			final SimpleDate date = getDate(account, txn);
			final int sequence = getSequence(account, txn);
			final Amount offset = posting.getAmount();
			timeline.addEntry(date, sequence, offset);
			if (useInTotal) {
                total.addEntry(date, sequence, offset);
            }
		}
	}

	/**
	 * @return A comparator that correctly orders the (transaction, posting) pairs for balance
	 * calculation.
	 */
	public Comparator getComparator() {
		return new DefaultSortComparator();
	}

	/**
	 * @param a
	 * @param txn
	 * @return Whether the account should be included in this balance calculator.
	 */
	protected boolean isIncluded(Account2 a, Transaction2 txn) {
		// Year-end adjustments are dropped only when receipts were not requested; the account
		// filter comes after.
		if ((txn instanceof YearEndAdjustment) && !includeReceipts) {
            return false;
        }
        if (accountType != null) {
            // Accounts are matched by identity, not equals().
            return a == accountType;
        }
        return true;
	}

	private BalanceTimeline timelineFor(final Account2 a) {
		// Summary accounts have no timeline of their own and read the shared total.
		if (a.isSummaryAccount()) {
            return total;
        }
		BalanceTimeline result = (BalanceTimeline) balances.get(a);
		if (result == null) {
			result = new BalanceTimeline();
			balances.put(a, result);
		}
		return result;
	}

	/**
	 * @param date The point in time at which to evaluate the balance.
	 * @param account The account for which to evaluate the balance.
	 * @return The balance of the given account, at the given point in time, according to the
	 *   given set of transactions, accounting for the given ordering policy.
	 */
	public Amount getBalance(SimpleDate date, Account2 account) {
		// With -1, an entry on the same date counts as at or after it for any sequence of -1 or
		// above, so the result is the balance at the start of that day.
		return getBalance(date, -1, account);
	}

	/**
	 * @param date The point in time at which to evaluate the balance.
	 * @param txnId The transaction ID of the last transaction to include.
	 * @param account The account for which to evaluate the balance.
	 * @return The balance of the given account, at the start of the given day, and
	 * after the transaction with the given transaction id, according to the
	 *   given set of transactions, accounting for the given ordering policy.
	 */
	public Amount getBalance(SimpleDate date, int txnId, Account2 account) {
		if (balances == null) {
            rebuild();
        }
		// An account with no postings gets an empty timeline, whose balance is just the account's
		// normal balance.
		final Amount forAllTime = timelineFor(account).balanceAt(date, txnId, account.getNormalBalance());
		return forAllTime;
	}

	/**
	 * Overridable hooks that key each entry; the comparator must order transactions consistently
	 * with them.
	 */
	protected SimpleDate getDate(final Account2 a, final Transaction2 txn) {
		return txn.getDate();
	}

	protected int getSequence(final Account2 a, final Transaction2 txn) {
		return txn.getSequence();
	}

	/**
	 * @param period
	 * @return Whether any transaction of this balance calculator falls in the given date range; false
	 * indicates it can't have been changed by changes to transactions in that range.
	 */
	public boolean isAffectedBy(Period period) {
		// Linear scan over every transaction; it returns on the first one dated inside the period.
		for (Iterator i = transactions.iterator(); i.hasNext();) {
			final Transaction2 txn = (Transaction2) i.next();
			if (period.overlaps(txn.getDate())) {
                return true;
            }
		}
		return false;
	}
}
