/*
 * Immutable point in a balance history that holds a date, a transaction position and the running
 * total of amounts up to and including that transaction. Entries are ordered by date first and by
 * position second.
 */
package com.meltalor.business.balance;

import app.date.SimpleDate;

import com.meltalor.business.accounts.Amount;

class BalanceEntry {
	final SimpleDate date;
	final Amount delta;
	final int txnId;
	final Object history;

	public BalanceEntry(Object history, SimpleDate date, int transactionId, Amount delta2) {
		this.history = history;
		this.date = date;
		txnId = transactionId;
		delta = delta2;
	}

	/**
	 * True when this entry is on a later date, or on the same date with an id at or above the
	 * given one; e.g. an entry with txnId 5 covers ids 3 and 5 on its date but not 6.
	 */
	final boolean covers(SimpleDate date2, int id) {
		if (date.isAfter(date2)) {
			return true;
		}
		if (date.equals(date2)) {
			return txnId >= id;
		}
		return false;
	}

	@Override
	public String toString() {
		return "[Balance Entry date=" + date + ", balOffset=" + delta + ", txnId=" + txnId + "]";
	}

	public boolean isAtOrAfter(BalanceEntry prev) {
		return covers(prev.date, prev.txnId);
	}

	final boolean isAtOrAfter(SimpleDate date2, int id) {
		return covers(date2, id);
	}
}
