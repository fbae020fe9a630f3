/*
 * Read-only column showing each AllocationRow's open amount text. The ViewerColumnBase base asks
 * computeText for each element, which casts it and defers to getOpenAmountText.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AllocationRow;
import com.meltalor.swt.ui.table.ViewerColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

class ItemRateColumn extends ViewerColumnBase {
    final AllocationDialog owner;

    ItemRateColumn(final AllocationDialog owner, final ColumnViewer viewer, final int alignment, final String title, final int width) {
        super(viewer, alignment, title, width);
        this.owner = owner;
    }

    /**
     * Protected hook; a subclass can override it to show a different value in this column.
     */
    protected String getOpenAmountText(final AllocationRow allocationRow) {
        return allocationRow.getOpenAmountText();
    }

    @Override
    protected String computeText(final Object element) {
        return getOpenAmountText((AllocationRow) element);
    }
}
