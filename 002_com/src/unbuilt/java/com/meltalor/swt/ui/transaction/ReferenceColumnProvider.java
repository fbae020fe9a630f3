package com.meltalor.swt.ui.transaction;

import com.meltalor.filter.TransactionRow2;

/** Column provider that renders the row's opening label. */
class ReferenceColumnProvider extends ColumnLabelBase {
    
    /**
     * Refers to the same table as the base class's field.
     */
    final TransactionTable table;

    /**
     * Stores the owning transaction table (column index, title and preferred width go to
     * the base column provider).
     *
     * @param table the owning transaction table hosting the reference column
     * @param columnIndex the zero-based source column index
     * @param title the visible column header text
     * @param preferredWidth the preferred column width
     */
    ReferenceColumnProvider(final TransactionTable table, final int columnIndex,
                final String title, final int preferredWidth) {
        super(table, columnIndex, title, preferredWidth);
        this.table = table;
    }

    /**
     * Shows the opening label; the background still comes from ColumnLabelBase.
     */
    protected String textFor(final TransactionRow2 row) {
        return row.getOpeningLabel();
    }
    
    @Override
    protected String getText(final Object element) {
        return textFor((TransactionRow2) element);
    }
}
