/*
 * Answers balance queries by replaying a copy of the documents into one BalanceHistory per
 * account. The first getBalanceAt call builds these histories: it sorts the documents with
 * getComparator, moves each posting's running total and, for postings that pass appliesTo, adds a
 * dated entry. Income-statement accounts also feed one shared overall history, which total
 * accounts read. Subclasses can change the date, position, ordering and selection.
 */
package com.meltalor.business.balance;

import app.date.SimpleDate;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.Document;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Posting;
import com.meltalor.business.report.Period;
import com.meltalor.business.sorting.TransactionComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class BalanceTracker {
	/**
	 * Stays null until the first query triggers rebuild, and is never cleared afterwards, so later
	 * queries answer from that first build.
	 */
	private Map balancesByAccount;
	private BalanceHistory overallHistory = new BalanceHistory();
	private final List transactions; // of Document
	protected final Account2 account;
	private final boolean includeScheduled;

	public BalanceTracker(List transactions, Account2 account, boolean includeScheduled) {
		Validate.notNull(transactions);
		this.transactions = new ArrayList(transactions);
		this.account = account;
		this.includeScheduled = includeScheduled;
	}

	/**
	 * The sort has to match the order of getDate and getPosition, because addEntry throws on any
	 * entry that comes before the previous one.
	 */
	private void rebuild() {
		balancesByAccount = new HashMap();
		Collections.sort(transactions, getComparator());
		for (Iterator iter = transactions.iterator(); iter.hasNext();) {
			Document document = (Document)iter.next();
			List entries = document.getEntries();
			for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
				Posting posting = (Posting)iterator.next();
				recordPosting(document, posting);
			}
		}
	}

	/**
	 * Every posting moves the running total, even one that appliesTo filters out, so
	 * computeBalance's offset from the current balance still includes it; only postings that apply
	 * get a dated entry.
	 */
	private void recordPosting(Document document, Posting posting) {
		Account2 account = posting.getAccount();
		BalanceHistory history = historyFor(account);
		history.applyDelta(posting.getAmount());
		// Income and expense accounts also feed the combined history that total accounts read.
		boolean accumulateIntoOverall = account.getType().isIncomeStatement();
		if (accumulateIntoOverall) {
			overallHistory.applyDelta(posting.getAmount());
		}
		if (appliesTo(account, document)) {
			SimpleDate date = getDate(account, document);
			int id = getPosition(account, document);
			Amount amount = posting.getAmount();
			history.addEntry(date, id, amount);
			if (accumulateIntoOverall) {
				overallHistory.addEntry(date, id, amount);
			}
		}
	}

	public Comparator getComparator() {
		return new TransactionComparator();
	}

	/**
	 * Scheduled end-of-year adjustments count only when includeScheduled is set; with a tracked
	 * account, only postings to that exact instance, compared by identity, apply.
	 */
	protected boolean appliesTo(Account2 entryAccount, Document document) {
		if ((document instanceof EndOfYearAdjustment) && !includeScheduled) {
			return false;
		}
		if (account != null) {
			return entryAccount == this.account;
		}
		return true;
	}

	/**
	 * An account with no postings gets a new history holding only the zero entry, so its balance
	 * at any point equals its current balance.
	 */
	private BalanceHistory historyFor(Account2 account2) {
		if (account2.isTotal()) {
			return overallHistory;
		}
		BalanceHistory h = (BalanceHistory)balancesByAccount.get(account2);
		if (h == null) {
			h = new BalanceHistory();
			balancesByAccount.put(account2, h);
		}
		return h;
	}

	public Amount getBalanceAt(SimpleDate date, int id, Account2 account) {
		if (balancesByAccount == null) {
			rebuild();
		}
		return historyFor(account).computeBalance(date, id, account.getBalance());
	}

	/**
	 * Id -1 makes every entry on that date with a position of -1 or more count as covering, so
	 * none of them is included.
	 */
	public Amount getBalance(SimpleDate date, Account2 account) {
		return getBalanceAt(date, -1, account);
	}

	protected SimpleDate getDate(Account2 account, Document document) {
		return document.getDate();
	}

	protected int getPosition(Account2 account, Document document) {
		return document.getSequence();
	}

	/**
	 * Checks the documents' own dates, not the dates a subclass may assign through getDate.
	 */
	public boolean overlaps(Period period) {
		for (Iterator iter = transactions.iterator(); iter.hasNext();) {
			Document document = (Document)iter.next();
			if (period.contains(document.getDate())) {
				return true;
			}
		}
		return false;
	}
}
