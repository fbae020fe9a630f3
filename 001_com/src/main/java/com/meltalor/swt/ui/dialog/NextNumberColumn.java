/*
 * Editable table column for each row's next number, stored as the row's amount text. It mirrors
 * the format column: a committed edit is written to the row, then the owning dialog refreshes,
 * which revalidates the model and redraws the derived Next ID column.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AmountRow;
import com.meltalor.swt.ui.table.EditableColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

@SuppressWarnings("unused")
class NextNumberColumn extends EditableColumnBase {
    final TransactionIdDialog owner;

    NextNumberColumn(TransactionIdDialog owner, ColumnViewer viewer, int align, String caption, int width) {
        super(viewer, align, caption, width);
        this.owner = owner;
    }

    protected void setNextNumber(AmountRow data, String text) {
        data.setAmountText(text);
        owner.refresh();
    }

    protected String getNextNumber(AmountRow data) {
        return data.getAmountText();
    }

    @Override
    protected void setValueText(Object element, String value) {
        setNextNumber((AmountRow) element, value);
    }

    @Override
    protected String computeText(Object element) {
        return getNextNumber((AmountRow) element);
    }
}
