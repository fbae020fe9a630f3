package com.meltalor.business.balance;

import com.meltalor.business.ledger.Amount;

import app.date.SimpleDate;

/**
 * Represents an entry in a {@link BalanceTimeline}: a date, a transaction id and the
 * balance offset, which is the sum of this entry's change and the offsets before it.
 */
class BalanceEntry {
    final SimpleDate date;
    final Amount balanceOffset;
    final int txnId;
    final BalanceTimeline timeline;

    public BalanceEntry(final BalanceTimeline timeline, final SimpleDate date, final int txnId,
            final Amount balanceOffset) {
        this.timeline = timeline;
        this.date = date;
        this.txnId = txnId;
        this.balanceOffset = balanceOffset;
    }

    public boolean isAtOrAfter(final BalanceEntry other) {
        return isAtOrAfter(other.date, other.txnId);
    }

    /**
     * Entries are compared by date first, then by transaction id. An equal pair counts as at or
     * after, so entries with the same date and id are accepted.
     */
    final boolean isAtOrAfter(final SimpleDate date, final int txnId) {
        if (this.date.isAfter(date)) {
            return true;
        } else if (this.date.equals(date)) {
            return this.txnId >= txnId;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "[Balance Entry date=" + date + ", balOffset=" + balanceOffset + ", txnId=" + txnId + "]";
    }
}
