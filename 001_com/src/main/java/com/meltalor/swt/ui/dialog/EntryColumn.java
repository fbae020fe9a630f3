/*
 * Table column whose cells are backed by an Editor model rather than plain text. getModel casts
 * each element to LineItemEditor and returns its account picker to the TableColumnDef base.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.Editor;
import com.meltalor.allocation.LineItemEditor;
import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.TableColumnDef;

import org.eclipse.jface.viewers.TableViewer;

class EntryColumn extends TableColumnDef {
    final AllocationDialog owner;

    EntryColumn(final AllocationDialog owner, final TableViewer viewer, final ColumnSpec editorKind, final String title, final int width) {
        super(viewer, editorKind, title, width);
        this.owner = owner;
    }

    protected Editor getAccountPicker(final LineItemEditor lineItem) { return lineItem.getAccountPicker(); }

    /**
     * Any element that is not a LineItemEditor throws ClassCastException here.
     */
    @Override
    protected Editor getModel(final Object elem) {
        return getAccountPicker((LineItemEditor) elem);
    }
}
