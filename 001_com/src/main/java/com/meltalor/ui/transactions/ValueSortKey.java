/*
 * Sorts bare documents by a column's value by wrapping each one in the row kind the column reads:
 * invoices as InvoiceRow, anything else as TransactionRow.
 */
package com.meltalor.ui.transactions;

class ValueSortKey implements com.meltalor.business.sorting.SortKeyProvider {
    final ValueColumn valueColumn;

    ValueSortKey(ValueColumn parent) {
        this.valueColumn = parent;
    }

    public Comparable sortValueOf(com.meltalor.business.Document transaction) {
        TransactionView row = wrapRow(transaction);
        // The value comes from the column's SortableValue sort key, applied to the wrapped row
        // rather than to the document.
        return valueColumn.getSortKey().getSortFieldValue(row);
    }

    // Wraps a document in the row type that the column reads its value from.
    private TransactionView wrapRow(com.meltalor.business.Document transaction) {
        TransactionView row;
        if (transaction instanceof com.meltalor.business.Invoice2) {
            row = new InvoiceRow((com.meltalor.business.Invoice2)transaction);
        } else {
            // Every document that is not an Invoice2 becomes a TransactionRow, the summary row
            // kind.
            row = new TransactionRow(transaction);
        }
        return row;
    }

    public Comparable getSortFieldValue(Object arg) {
        return sortValueOf((com.meltalor.business.Document) arg);
    }
}
