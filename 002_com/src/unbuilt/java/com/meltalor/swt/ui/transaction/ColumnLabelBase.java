package com.meltalor.swt.ui.transaction;

import com.meltalor.swt.ui.widgets.BaseColumnProvider;
import com.meltalor.filter.TransactionRow2;

import org.eclipse.swt.graphics.Color;

/**
 * Shared base for transaction table cell providers.  While the list is read-only, rows the
 * list doesn't report as selected get the table's read-only colour.
 */
abstract class ColumnLabelBase extends BaseColumnProvider {

    /**
     * Subclasses redeclare their own table field holding this same object.
     */
    final TransactionTable table;
    
    /**
     * Stores the owning table (column index, title and preferred width go to the
     * base column provider).
     *
     * @param table the owning transaction table that hosts the column being provided
     * @param columnIndex the zero-based source column index
     * @param title the column header text shown to the user
     * @param preferredWidth the preferred column width
     */
    public ColumnLabelBase(final TransactionTable table, final int columnIndex,
                final String title, final int preferredWidth) {
        super(table.viewer, columnIndex, title, preferredWidth);
        this.table = table;
    }

    /** Picks the read-only colour for unselected rows of a read-only list, otherwise the inherited colour. */
    protected Color colorFor(final TransactionRow2 row) {
        // Lists that aren't read-only and selected rows keep the inherited background; only
        // unselected rows of a read-only list take the read-only colour.
        if (!table.balanceList.isReadOnly() || table.balanceList.isRowSelected(row)) {
            return super.getBackground(row);
        } else {
            return table.readOnlyColor;
        }
    }

    /**
     * The cast requires every element in the viewer to be a TransactionRow2.
     */
    @Override
    protected Color getBackground(final Object element) {
        return colorFor((TransactionRow2) element);
    }
}
