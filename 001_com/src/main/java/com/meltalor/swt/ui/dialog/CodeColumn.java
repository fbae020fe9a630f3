package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.EditableColumnBase;
import com.meltalor.allocation.DocumentModel;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Shows each row's subject and writes edits back with setSubject. Elements must be DocumentModel,
 * or the casts throw ClassCastException.
 */
class CodeColumn extends EditableColumnBase {
    final PurchaseInvoiceDialog dialog;
    CodeColumn(PurchaseInvoiceDialog dialog, ColumnViewer viewer, int alignment, String label, int width) {
        super(viewer, alignment, label, width);
        this.dialog = dialog;
    }
    protected void setCode(DocumentModel elem, String code) {
        elem.setSubject(code);
    }
    protected String getCode(DocumentModel elem) {
        return elem.getSubject();
    }
    @Override
    protected void setText2(Object element, String text) {
        setCode((DocumentModel)element, text);
    }
    @Override
    protected String computeText(Object element) {
        return getCode((DocumentModel)element);
    }
}
