/*
 * A TextCellEditor whose deactivate is handled by CellEditorUtils.deactivate instead of the
 * TextCellEditor version.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

import com.meltalor.swt.ui.table.CellEditorUtils;

class ValueCellEditor extends TextCellEditor
{
    ValueCellEditor(UserActivityDialog dialog, Composite parent, int style)
    {
        super(parent, style);
    }

    /**
     * Overrides the inherited deactivate and passes this editor to CellEditorUtils.deactivate.
     */
    public void deactivate()
    {
        CellEditorUtils.deactivate(this);
    }

}
