/*
 * Read-only table column showing the ID each row will produce next, built by the row's own format
 * call. It has no editing path; its text is recomputed when the owning dialog's refresh resets the
 * table input.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AmountRow;
import com.meltalor.swt.ui.table.ViewerColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

@SuppressWarnings("unused")
class NextIdColumn extends ViewerColumnBase {
    final TransactionIdDialog owner;

    NextIdColumn(TransactionIdDialog owner, ColumnViewer viewer, int align, String caption, int width) {
        super(viewer, align, caption, width);
        this.owner = owner;
    }

    protected String getNextId(AmountRow data) {
        return data.format();
    }

    @Override
    protected String computeText(Object element) {
        return getNextId((AmountRow) element);
    }
}
