package com.meltalor.swt.ui.transaction;

import com.meltalor.filter.BalanceList;
import com.meltalor.filter.TransactionRow2;

import org.eclipse.swt.graphics.Color;

/**
 * Column provider that renders the row's header label and, while the list is read-only,
 * paints its cells in its own highlight colour.
 */
class HighlightColumnProvider extends ColumnLabelBase {

    final TransactionTable table;
    
    /**
     * The read-only check in colorFor uses this list, while the inherited colour logic checks
     * table.balanceList.
     */
    final BalanceList balanceList;
    
    final Color highlightColor;

    /**
     * Stores the owning table and list, plus the highlight colour this provider paints
     * when the list is read-only.
     *
     * @param table the owning transaction table this column provider is hosted by
     * @param columnIndex the zero-based source column index
     * @param title the visible column header text
     * @param preferredWidth the preferred column width
     * @param balanceList the list whose read-only state is checked
     * @param highlightColor the colour shown when the list is read-only
     */
    HighlightColumnProvider(final TransactionTable table, final int columnIndex,
                final String title, final int preferredWidth,
                final BalanceList balanceList, final Color highlightColor) {
        super(table, columnIndex, title, preferredWidth);
        this.table = table;
        this.balanceList = balanceList;
        this.highlightColor = highlightColor;
    }

    /** Returns the row's header label. */
    protected String textFor(final TransactionRow2 row) {
        return row.getHeaderLabel();
    }

    /** Picks the highlight colour while the list is read-only, otherwise the inherited one. */
    @Override
    protected Color colorFor(final TransactionRow2 row) {
        // While read-only, every row gets the highlight colour, selected or not, unlike the base
        // rule that keeps the colour of selected rows.
        if (!balanceList.isReadOnly()) {
            return super.colorFor(row);
            
        } else {
            return this.highlightColor;
            
        }
    }

    @Override
    protected String getText(final Object element) {
        return textFor((TransactionRow2) element);
    }

    /**
     * Gives the same result as the inherited getBackground, which also delegates to colorFor.
     */
    @Override
    protected Color getBackground(final Object element) {
        return  colorFor((TransactionRow2) element);
    }
}
