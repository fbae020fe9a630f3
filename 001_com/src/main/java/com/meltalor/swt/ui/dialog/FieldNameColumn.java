/*
 * A read-only table column that shows each comparison row's label as the field name.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.allocation.ComparisonRow;
import com.meltalor.swt.ui.table.ViewerColumnBase;

class FieldNameColumn extends ViewerColumnBase
{
    FieldNameColumn(UserActivityDialog dialog, ColumnViewer viewer, int style, String title, int width)
    {
        super(viewer, style, title, width);
    }

    protected String getFieldName(ComparisonRow row)
    {
        return row.getLabel();
    }

    @Override
    protected String computeText(Object element)
    {
        // Elements must be ComparisonRow instances; any other input fails this cast.
        return getFieldName((ComparisonRow) element);
    }

}
