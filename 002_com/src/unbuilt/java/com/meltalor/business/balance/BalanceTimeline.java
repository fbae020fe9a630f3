package com.meltalor.business.balance;

import com.meltalor.business.ledger.Amount;

import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an account balance over time, as a baseline and then an ordered list of
 * BalanceEntry objects that alter that baseline.
 */
public class BalanceTimeline {
    /**
     * Entries, in sorted order, of the BalanceTimeline.
     */
    List entries = new ArrayList();
    /**
     * The sum total of all applied offsets.
     */
    Amount balance = Amount.ZERO;

    /**
     * Creates a BalanceTimeline with a zero starting balance.
     */
    public BalanceTimeline() {
        // The zero entry at MIN_DATE keeps the list non-empty, so lastEntry() and the i - 1 lookup
        // in balanceAt always have an entry to read.
        entries.add(new BalanceEntry(this, SimpleDate.MIN_DATE, 0, Amount.ZERO));
    }

    /**
     * Add the given amount to the balance.
     * @param offset The amount that this balance has changed by.
     */
    public void applyOffset(final Amount offset) {
        balance = balance.add(offset);
    }

    /**
     * Adds an entry to the balance timeline.
     * @param date The date of the entry.
     * @param txnId The id of the transaction.
     * @param offset The amount to offset by.
     * @exception java.lang.IllegalArgumentException if the date provided is less than the date of the last entry in the collection,
     * or if the date is the same as the date in the last entry in the collection but txnId is less.
     */
    public void addEntry(final SimpleDate date, final int txnId, final Amount offset) {
        final BalanceEntry last = lastEntry();
        // Each entry holds the running sum of all included offsets so far, not just its own
        // change.
        final Amount balOffset = last.balanceOffset.add(offset);
        final BalanceEntry newEntry = new BalanceEntry(this, date, txnId, balOffset);
        // The order check runs before the add, so a rejected entry leaves the list unchanged.
        checkOrder(newEntry, last);
        entries.add(newEntry);
    }

    /**
     * @param newEntry A proposed new entry
     * @param last The other entry.
     * @throws IllegalArgumentException if newEntry is not at or after the last entry.
     */
    private void checkOrder(BalanceEntry newEntry, BalanceEntry last) {
        if (!newEntry.isAtOrAfter(last)) {
            throw new IllegalArgumentException(newEntry + " must be at or after " + last);
        }
    }

    /**
     * @param date The date of the balance.
     * @param txnId The id of the last applied transaction.
     * @param normalBalance The default sign of balances on this account.
     * @return The balance of this timeline before the first entry at or after the given date and transaction id.
     */
    public Amount balanceAt(final SimpleDate date, final int txnId, final Amount normalBalance) {
        // The result is the normal balance minus all applied offsets plus the running sum up to
        // the point. With offsets +100 then +50, all with entries, and normal balance N: before
        // both N - 150, between them N - 50, after both N.
        Amount offset = normalBalance.subtract(balance);
        int i;
        // Starts at 1 to skip the base entry. The first entry at or after the date and id is
        // excluded along with everything after it; if none is found, the last entry is used.
        for (i = 1; i < entries.size(); ++i) {
            final BalanceEntry entry = (BalanceEntry) entries.get(i);
            if (entry.isAtOrAfter(date, txnId)) {
                break;
            }
        }
        return offset.add(((BalanceEntry) entries.get(i - 1)).balanceOffset);
    }

    /**
     * @return The BalanceEntry last added to the collection.
     */
    private BalanceEntry lastEntry() {
        return (BalanceEntry) entries.get(entries.size() - 1);
    }
}
