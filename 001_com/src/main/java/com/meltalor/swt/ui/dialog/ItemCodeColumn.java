package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AllocationRow;
import com.meltalor.swt.ui.table.ViewerColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Read-only column showing the row's item total text. Other element types throw
 * ClassCastException.
 */
class ItemCodeColumn extends ViewerColumnBase {
    final AllocationDialog owner;

    ItemCodeColumn(final AllocationDialog owner, final ColumnViewer viewer, final int alignment, final String title, final int width) {
        super(viewer, alignment, title, width);
        this.owner = owner;
    }

    protected String getItemCode(final AllocationRow allocationRow) {
        return allocationRow.getItemTotalText();
    }

    @Override
    protected String computeText(final Object element) {
        return getItemCode((AllocationRow) element);
    }
}
