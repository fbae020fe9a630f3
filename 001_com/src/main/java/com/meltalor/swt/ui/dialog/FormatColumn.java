/*
 * Editable table column that shows and edits each row's format, which is kept in the row's note.
 * Committing an edit stores the text and then refreshes the owning dialog, so validation and the
 * derived Next ID column follow the new format.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AmountRow;
import com.meltalor.swt.ui.table.EditableColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

@SuppressWarnings("unused")
class FormatColumn extends EditableColumnBase {
    final TransactionIdDialog owner;

    FormatColumn(TransactionIdDialog owner, ColumnViewer viewer, int align, String caption, int width) {
        super(viewer, align, caption, width);
        this.owner = owner;
    }

    protected void setFormat(AmountRow data, String format) {
        data.setNote(format);
        owner.refresh();
    }

    protected String getFormat(AmountRow data) {
        return data.getNote();
    }

    @Override
    protected void setValueText(Object element, String value) {
        setFormat((AmountRow) element, value);
    }

    @Override
    protected String computeText(Object element) {
        return getFormat((AmountRow) element);
    }
}
