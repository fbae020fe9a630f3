/*
 * Supplies the row's date text to a ViewerColumnBase column through computeText, with getDate as
 * the single protected hook a subclass can replace.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AllocationRow;
import com.meltalor.swt.ui.table.ViewerColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Read-only Date column: the row's date, as getDateText formats it. Other element types throw
 * ClassCastException.
 */
class ItemCodeColumn extends ViewerColumnBase {
    final AllocationDialog owner;

    ItemCodeColumn(final AllocationDialog owner, final ColumnViewer viewer, final int alignment, final String title, final int width) {
        super(viewer, alignment, title, width);
        this.owner = owner;
    }

    /**
     * Returns getDateText unchanged; this column does no formatting or null handling of its own.
     */
    protected String getDate(final AllocationRow allocationRow) {
        return allocationRow.getDateText();
    }

    @Override
    protected String computeText(final Object element) {
        return getDate((AllocationRow) element);
    }
}
