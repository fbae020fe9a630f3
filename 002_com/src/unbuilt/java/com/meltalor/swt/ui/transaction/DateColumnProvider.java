package com.meltalor.swt.ui.transaction;

import com.meltalor.filter.TransactionRow2;

/** Column provider that renders the row's balance label. */
class DateColumnProvider extends ColumnLabelBase {
    
    /**
     * Refers to the same table as the base class's field.
     */
    final TransactionTable table;

    /**
     * Stores the owning transaction table (column index, title and preferred width go to
     * the base column provider).
     *
     * @param table the owning transaction table hosting the date column
     * @param columnIndex the zero-based source column index
     * @param title the visible column header text
     * @param preferredWidth the preferred column width
     */
    DateColumnProvider(final TransactionTable table, final int columnIndex,
                final String title, final int preferredWidth) {
        super(table, columnIndex, title, preferredWidth);
        this.table = table;
    }

    /**
     * Despite the class name, the text shown is the row's balance label.
     */
    protected String textFor(final TransactionRow2 row) {
        return row.getBalanceLabel();
    }

    @Override
    protected String getText(final Object element) {
        return textFor((TransactionRow2) element);
    }
}
