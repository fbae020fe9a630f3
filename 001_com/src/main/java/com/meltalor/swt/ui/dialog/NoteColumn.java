package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.EditableColumnBase;
import com.meltalor.allocation.DocumentModel;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * The Line Total column: shows getTaxAmount but writes edits through setTaxText, so shown and
 * stored values come through different accessors.
 */
class NoteColumn extends EditableColumnBase {
    final PurchaseInvoiceDialog dialog;
    NoteColumn(PurchaseInvoiceDialog dialog, ColumnViewer viewer, int alignment, String label, int width) {
        super(viewer, alignment, label, width);
        this.dialog = dialog;
    }
    protected void setLineTotal(DocumentModel elem, String lineTotal) {
        elem.setTaxText(lineTotal);
    }
    protected String getLineTotal(DocumentModel elem) {
        return elem.getLineTotal();
    }
    @Override
    protected void setValueText(Object element, String text) {
        setLineTotal((DocumentModel)element, text);
    }
    @Override
    protected String computeText(Object element) {
        return getLineTotal((DocumentModel)element);
    }
}
