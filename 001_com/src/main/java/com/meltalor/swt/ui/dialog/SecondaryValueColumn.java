package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.TableColumnDef;
import com.meltalor.ui.Editor;
import com.meltalor.allocation.DocumentModel;

import org.eclipse.jface.viewers.TableViewer;

/**
 * The Account column, whose cell editor is each line's account picker (the model's contact field).
 * Elements must be DocumentModel, or getModel throws ClassCastException.
 */
class SecondaryValueColumn extends TableColumnDef {
    final PurchaseInvoiceDialog dialog;
    SecondaryValueColumn(PurchaseInvoiceDialog dialog, TableViewer viewer, ColumnSpec colSpec, String heading, int width) {
        super(viewer, colSpec, heading, width);
        this.dialog = dialog;
    }
    protected Editor getAccountField(DocumentModel model) {return model.getAccountField(); }
    @Override
    protected Editor getModel(Object element) {
        return getAccountField((DocumentModel)element);
    }
}
