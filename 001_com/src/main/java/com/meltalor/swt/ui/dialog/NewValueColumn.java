/*
 * A ValueColumn that shows each comparison row's new value, using the null handling, colours and
 * editing rules of ValueColumn.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

import com.meltalor.allocation.ComparisonRow;
import com.meltalor.swt.ui.table.EditSupport;

class NewValueColumn extends ValueColumn
{
    NewValueColumn(UserActivityDialog dialog, TableViewer viewer, 
                   TextCellEditor editor, EditSupport editSupport,
                   String title, int width) {
        super(viewer, editor, editSupport, title, width);
    }

    @Override
    protected String getValue(ComparisonRow row)
    {
        // A null here makes ValueColumn show "-" in gray and block editing.
        return row.getNewValue();
    }

}
