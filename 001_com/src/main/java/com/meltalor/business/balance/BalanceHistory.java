/*
 * Keeps a running total of every applied posting, plus a list of cumulative offsets in date order,
 * so the balance at an earlier point can be worked out backwards from a known current balance. The
 * constructor adds a zero entry at the minimum date, so computeBalance always has an entry before
 * its search position.
 */
package com.meltalor.business.balance;

import app.date.SimpleDate;

import com.meltalor.business.accounts.Amount;

import java.util.ArrayList;
import java.util.List;

public class BalanceHistory {

	List entries = new ArrayList();
	Amount balance = Amount.ZERO;

	public BalanceHistory() {
		entries.add(new BalanceEntry(this, SimpleDate.MIN_DATE, 0, Amount.ZERO));
	}

	public void applyDelta(Amount delta) {
		balance = balance.add(delta);
	}

	public void addEntry(SimpleDate date, int id, Amount amount) {
		BalanceEntry prev = lastEntry();
		Amount offset = prev.delta.add(amount);
		BalanceEntry newEntry = new BalanceEntry(this, date, id, offset);
		// The order is checked before the add, so an entry that is out of order throws and leaves
		// the list unchanged.
		checkOrder(newEntry, prev);
		entries.add(newEntry);
	}

	private void checkOrder(BalanceEntry newEntry, BalanceEntry prev) {
		if (!newEntry.isAtOrAfter(prev)) {
			throw new IllegalArgumentException(newEntry + " must be at or after " + prev);
		}
	}

	/**
	 * Picks the last entry that does not cover (date, id) and adds its offset to openingBal minus
	 * the total of all deltas; e.g. openingBal 100, balance 40, entries 0, 10, 40 with only the
	 * last covering gives 60+10=70.
	 */
	public Amount computeBalance(SimpleDate date, int id, Amount openingBal) {
		Amount offset = openingBal.subtract(balance);
		int i = 1;
		while (i < entries.size() && !((BalanceEntry)entries.get(i)).covers(date, id)) {
			i++;
		}
		return offset.add(((BalanceEntry)entries.get(i - 1)).delta);
	}

	private BalanceEntry lastEntry() {
		return ((BalanceEntry)entries.get(entries.size() - 1));
	}
}
