/*
 * Editable table column bound to AllocationRow amounts. computeText shows the row's getAmount
 * text, and setValueText passes the edited string to setAmount, so the base column's editing works
 * in both directions through these two protected hooks. Elements that are not AllocationRow throw
 * ClassCastException.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AllocationRow;
import com.meltalor.swt.ui.table.EditableColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

class EditableItemColumn extends EditableColumnBase {
    final AllocationDialog owner;

    EditableItemColumn(final AllocationDialog owner, final ColumnViewer viewer, final int alignment, final String title, final int width) {
        super(viewer, alignment, title, width);
        this.owner = owner;
    }

    /**
     * This method does no parsing or checking; the edited string goes straight to the row.
     */
    protected void setAmount(final AllocationRow allocationRow, final String value) {
        allocationRow.setAmount(value);
    }

    protected String getAmount(final AllocationRow allocationRow) {
        return allocationRow.getAmount();
    }

    @Override
    protected void setValueText(final Object element, final String value) {
        setAmount((AllocationRow) element, value);
    }

    @Override
    protected String computeText(final Object element) {
        return getAmount((AllocationRow) element);
    }
}
