package com.meltalor.swt.ui.transaction;

import com.meltalor.ui.ImageKey;
import com.meltalor.filter.TransactionRow2;

/** Column provider that renders the row's closing label and its image. */
class TitleColumnProvider extends ColumnLabelBase {
    
    /**
     * Refers to the same table as the base class's field.
     */
    final TransactionTable table;

    /**
     * Stores the owning transaction table (column index, title and preferred width go to
     * the base column provider).
     *
     * @param table the owning transaction table hosting the title column
     * @param columnIndex the zero-based source column index
     * @param title the visible column header text
     * @param preferredWidth the preferred column width
     */
    TitleColumnProvider(final TransactionTable table, final int columnIndex,
                final String title, final int preferredWidth) {
        super(table, columnIndex, title, preferredWidth);
        this.table = table;
    }

    /** Returns the row's closing label. */
    protected String textFor(final TransactionRow2 row) {
        return row.getClosingLabel();
    }
    
    /**
     * The image key comes from getRenderedLine, separate from the text label.
     */
    protected ImageKey imageFor(final TransactionRow2 row) {
        return row.getRenderedLine();
    }

    /**
     * Unlike the other text columns here, this one also supplies an image per row.
     */
    @Override
    protected ImageKey getImage(final Object element) {
        return imageFor((TransactionRow2) element);
    }
    
    /**
     * The cast requires every element in the viewer to be a TransactionRow2.
     */
    @Override
    protected String getText(final Object element) {
        return textFor((TransactionRow2) element);
    }
}
