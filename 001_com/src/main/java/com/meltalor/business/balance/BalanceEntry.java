package com.meltalor.business.balance;

import calendar.date.core.CalendarDate;

import com.meltalor.business.ledger.Amount;

class BalanceEntry {
	final CalendarDate date;
	/**
	 * Running total up to and including this entry, not the single posting's amount.
	 */
	final Amount delta;
	final int txnId;
	final BalanceHistory history;

	public BalanceEntry(BalanceHistory history, CalendarDate date, int transactionId, Amount delta2) {
		this.history = history;
		this.date = date;
		txnId = transactionId;
		delta = delta2;
	}

	public boolean isNotAfter(BalanceEntry prev) {
		return covers(prev.date, prev.txnId);
	}

	/**
	 * True when this entry is at or after (date2, id), ties included: on day D, id 7 covers (D,
	 * 7), (D, 3) and any earlier day, but not (D, 8).
	 */
	final boolean covers(CalendarDate date2, int id) {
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
}
