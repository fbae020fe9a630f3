/*
 * Read-only column listing each AllocationRow's getReference value. computeText casts the element
 * and defers to the getReference hook, so elements of other types throw ClassCastException.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AllocationRow;
import com.meltalor.swt.ui.table.ViewerColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

class ItemNameColumn extends ViewerColumnBase {
    final AllocationDialog owner;

    ItemNameColumn(final AllocationDialog owner, final ColumnViewer viewer, final int alignment, final String title, final int width) {
        super(viewer, alignment, title, width);
        this.owner = owner;
    }

    /**
     * Override this to show a different string; computeText always routes through here.
     */
    protected String getReference(final AllocationRow allocationRow) {
        return allocationRow.getReference();
    }

    @Override
    protected String computeText(final Object element) {
        return getReference((AllocationRow) element);
    }
}
