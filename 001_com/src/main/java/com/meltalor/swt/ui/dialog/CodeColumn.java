package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.EditableColumnBase;
import com.meltalor.allocation.DocumentModel;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * The Qty column: each line's quantity, kept as the model's subject and written back with
 * setSubject. Elements must be DocumentModel, or the casts throw ClassCastException.
 */
class CodeColumn extends EditableColumnBase {
    final PurchaseInvoiceDialog dialog;
    CodeColumn(PurchaseInvoiceDialog dialog, ColumnViewer viewer, int alignment, String label, int width) {
        super(viewer, alignment, label, width);
        this.dialog = dialog;
    }
    protected void setQuantity(DocumentModel elem, String quantity) {
        elem.setSubject(quantity);
    }
    protected String getQuantity(DocumentModel elem) {
        return elem.getQuantity();
    }
    @Override
    protected void setValueText(Object element, String text) {
        setQuantity((DocumentModel)element, text);
    }
    @Override
    protected String computeText(Object element) {
        return getQuantity((DocumentModel)element);
    }
}
