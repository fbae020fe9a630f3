package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.EditableColumnBase;
import com.meltalor.allocation.DocumentModel;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Shows getAmount and writes edits through setAmountFromText, whatever the method names say.
 * Elements must be DocumentModel instances.
 */
class NameColumn extends EditableColumnBase {
    final PurchaseInvoiceDialog dialog;
    NameColumn(PurchaseInvoiceDialog dialog, ColumnViewer viewer, int alignment, String label, int width) {
        super(viewer, alignment, label, width);
        this.dialog = dialog;
    }
    protected void setName(DocumentModel elem, String contactText) {
        elem.setAmountFromText(contactText);
    }
    protected String getName(DocumentModel elem) {
        return elem.getAmount();
    }
    @Override
    protected void setText2(Object element, String text) {
        setName((DocumentModel)element, text);
    }
    @Override
    protected String computeText(Object element) {
        return getName((DocumentModel)element);
    }
}
