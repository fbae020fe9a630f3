/*
 * Mirrors the table viewer's selection into the model's selected line.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.DocumentModel;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectedItemListener implements ISelectionChangedListener {
    final PurchaseInvoiceDialog dialog;
    SelectedItemListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void selectionChanged(SelectionChangedEvent event) {
        // The selection is cast to a structured selection, and getFirstElement returns null for an
        // empty selection, so clearing the table selection sets the model's line to null.
        IStructuredSelection selection = (IStructuredSelection)event.getSelection();
        DocumentModel selected = (DocumentModel)selection.getFirstElement();
        // The identity check skips setSelectedLine when the model already holds this same object.
        if (dialog.model.getSelectedLine() != selected) {
            dialog.model.setSelectedLine(selected);
        }
    }
}
