/*
 * Column definition whose cell editor model comes from each row element; the title, width and
 * column position go to the TableColumnDef constructor.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.LineItemEditor;
import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.TableColumnDef;
import com.meltalor.ui.Editor;

import org.eclipse.jface.viewers.TableViewer;

/**
 * The VAT rate column of a payment's lines, put in at the given column number. Elements must be
 * LineItemEditor.
 */
class TableColumnAdapter extends TableColumnDef {
    final AllocationDialog owner;

    TableColumnAdapter(AllocationDialog owner, TableViewer viewer, ColumnSpec spec, String title, int width, int columnNumber) {
        super(viewer, spec, title, width, columnNumber);
        this.owner = owner;
    }

    @Override
    protected Editor getModel(Object element) {
        return ((LineItemEditor) element).getVatRateList();
    }
}
