/*
 * Maps an editable table column onto DocumentModel rows. computeText shows the row's unit price
 * text, and setValueText passes edited text to setAmountFromText. The protected helpers are the
 * points where a subclass can change either direction.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.EditableColumnBase;
import com.meltalor.allocation.DocumentModel;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * The Unit Price column: shows getAmount and writes edits through setAmountFromText.
 * Elements must be DocumentModel instances.
 */
class NameColumn extends EditableColumnBase {
    final PurchaseInvoiceDialog dialog;
    NameColumn(PurchaseInvoiceDialog dialog, ColumnViewer viewer, int alignment, String label, int width) {
        super(viewer, alignment, label, width);
        this.dialog = dialog;
    }
    protected void setUnitPrice(DocumentModel elem, String unitPrice) {
        // The raw edited string goes straight to the model, and any parsing or rejection of bad
        // input happens inside setAmountFromText.
        elem.setAmountFromText(unitPrice);
    }
    protected String getUnitPrice(DocumentModel elem) {
        return elem.getUnitPrice();
    }
    @Override
    protected void setValueText(Object element, String text) {
        // An element that is not a DocumentModel throws ClassCastException here.
        setUnitPrice((DocumentModel)element, text);
    }
    @Override
    protected String computeText(Object element) {
        return getUnitPrice((DocumentModel)element);
    }
}
