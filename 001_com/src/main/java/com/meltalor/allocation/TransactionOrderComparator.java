/*
 * Orders due rows by due date and, when the dates are equal, by the sequence number of the source
 * document. For example, two rows due on the same day with sequences 7 and 3 compare positive, so
 * the sequence-3 row comes first.
 */
package com.meltalor.allocation;

import java.util.Comparator;

final class TransactionOrderComparator implements Comparator {
    public int compareRows(final DueTransactionRow row1,
            final DueTransactionRow row2) {
        final int c = row1.dueDate.compareTo(row2.dueDate);
        if (c == 0)
            return row1.transaction.getSequence() - row2.transaction.getSequence();
        return c;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareRows((DueTransactionRow) o1, (DueTransactionRow) o2);
    }
}
