/*
 * Editable text column over LineItemEditor rows. computeText reads getAmountText, and setValueText
 * forwards the typed string to updateAmount, so shown and entered text both go through the same
 * line item. Non-LineItemEditor elements throw ClassCastException.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.LineItemEditor;
import com.meltalor.swt.ui.table.EditableColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

class EntryTextColumn extends EditableColumnBase {
    final AllocationDialog owner;

    EntryTextColumn(final AllocationDialog owner, final ColumnViewer viewer, final int alignment, final String title, final int width) {
        super(viewer, alignment, title, width);
        this.owner = owner;
    }

    /**
     * This method does no parsing; the raw string goes straight to updateAmount.
     */
    protected void setAmountText(final LineItemEditor lineItem, final String entryAmount) {
        lineItem.updateAmount(entryAmount);
    }

    protected String getAmountText(final LineItemEditor lineItem) { return lineItem.getAmountText(); }

    @Override
    protected void setValueText(final Object element, final String entryAmount) {
        setAmountText((LineItemEditor) element, entryAmount);
    }

    @Override
    protected String computeText(final Object element) {
        return getAmountText((LineItemEditor) element);
    }
}
