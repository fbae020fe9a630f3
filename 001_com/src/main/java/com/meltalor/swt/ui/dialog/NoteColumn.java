package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.EditableColumnBase;
import com.meltalor.allocation.DocumentModel;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Shows getTaxAmount but writes edits through setTaxText, so shown and stored values come through
 * different accessors.
 */
class NoteColumn extends EditableColumnBase {
    final PurchaseInvoiceDialog dialog;
    NoteColumn(PurchaseInvoiceDialog dialog, ColumnViewer viewer, int alignment, String label, int width) {
        super(viewer, alignment, label, width);
        this.dialog = dialog;
    }
    protected void setNote(DocumentModel elem, String taxText) {
        elem.setTaxText(taxText);
    }
    protected String getNote(DocumentModel elem) {
        return elem.getTaxAmount();
    }
    @Override
    protected void setText2(Object element, String text) {
        setNote((DocumentModel)element, text);
    }
    @Override
    protected String computeText(Object element) {
        return getNote((DocumentModel)element);
    }
}
