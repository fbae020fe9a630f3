/*
 * Read-only column that shows each AllocationRow's remaining text. The ViewerColumnBase base calls
 * computeText for each element, and any element that is not an AllocationRow throws
 * ClassCastException.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AllocationRow;
import com.meltalor.swt.ui.table.ViewerColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

class ItemAmountColumn extends ViewerColumnBase {
    final AllocationDialog owner;

    ItemAmountColumn(final AllocationDialog owner, final ColumnViewer viewer, final int alignment, final String title, final int width) {
        super(viewer, alignment, title, width);
        this.owner = owner;
    }

    /**
     * Protected hook, so a subclass can supply a different label without touching computeText.
     */
    protected String getRemainingText(final AllocationRow allocationRow) { return allocationRow.getRemainingText(); }

    @Override
    protected String computeText(final Object element) {
        return getRemainingText((AllocationRow) element);
    }
}
