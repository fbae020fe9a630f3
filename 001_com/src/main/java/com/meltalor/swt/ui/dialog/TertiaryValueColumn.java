package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.TableColumnDef;
import com.meltalor.ui.Editor;
import com.meltalor.allocation.DocumentModel;

import org.eclipse.jface.viewers.TableViewer;

/**
 * The VAT column, whose cell editor is each line's VAT rate list (the model's amount field).
 * Elements must be DocumentModel, or getModel throws ClassCastException.
 */
class TertiaryValueColumn extends TableColumnDef {
    final PurchaseInvoiceDialog dialog;
    TertiaryValueColumn(PurchaseInvoiceDialog dialog, TableViewer viewer, ColumnSpec colSpec, String heading, int width) {
        super(viewer, colSpec, heading, width);
        this.dialog = dialog;
    }
    protected Editor getVatRateField(DocumentModel model) {
        return model.getVatRateField();
    }
    @Override
    protected Editor getModel(Object element) {
        return getVatRateField((DocumentModel)element);
    }
}
