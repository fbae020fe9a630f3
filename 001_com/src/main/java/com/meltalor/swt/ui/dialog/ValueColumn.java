/*
 * Base for table columns that show one string value from each ComparisonRow; subclasses provide
 * only getValue. The Object-typed hooks from EditableColumnBase cast each element to ComparisonRow
 * and pass it to typed helpers that handle null values, colours, truncation and the choice of cell
 * editor.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

import com.meltalor.allocation.ComparisonRow;
import com.meltalor.swt.ui.table.EditSupport;
import com.meltalor.swt.ui.table.EditableColumnBase;
import com.meltalor.swt.ui.table.TruncatedTextColumn;

abstract class ValueColumn extends EditableColumnBase
{
    /**
     * Editor returned for required rows, and shared by the columns it was passed to.
     */
    private final EditSupport editSupport;

    public ValueColumn(TableViewer viewer, TextCellEditor editor,
                       EditSupport editSupport, String title, int width) {
        super(viewer, editor, -1, title, width);
        this.editSupport = editSupport;
    }

    /**
     * Edits are dropped, so an edit never changes the row.
     */
    protected void setValue(ComparisonRow row, String value)
    {
        // Edited values are not stored
    }

    protected abstract String getValue(ComparisonRow row);

    /**
     * A null value is shown as "-", so this never returns null.
     */
    protected String getDisplayText(ComparisonRow row)
    {
        String value = getValue(row);
        return value == null ? "-" : value;
    }

    protected boolean hasValue(ComparisonRow row)
    {
        return getValue(row) != null;
    }

    /**
     * A null value is drawn gray; otherwise a changed row is drawn red; null keeps the default
     * colour. For example, a null value in a changed row is gray, not red.
     */
    protected Color getTextColor(ComparisonRow row)
    {
        if(getValue(row) == null)
        {
            return getSystemColor2(SWT.COLOR_GRAY);
        }
        if(row.isChanged())
        {
            return getSystemColor2(SWT.COLOR_RED);
        }
        return null;
    }

    /**
     * Required rows show their display text cut at the first line break; other rows use the
     * inherited label text.
     */
    protected String getCellText(ComparisonRow row)
    {
        if(row.isRequired())
        {
            String displayText = getDisplayText(row);
            if(displayText != null)
            {
                return TruncatedTextColumn.truncateAtLineBreak(displayText);
            }
        }
        return super.getLabelText(row);
    }

    private Color getSystemColor2(int gray)
    {
        return getDisplay().getSystemColor(gray);
    }

    /**
     * Required rows use the shared EditSupport; other rows get the inherited editor.
     */
    protected CellEditor getCellEditor(ComparisonRow row)
    {
        if(row.isRequired())
        {
            return editSupport;
        }
        return super.getCellEditor(row);
    }

    /**
     * For required rows the shared EditSupport text is set to the column title before the
     * inherited applyForeground runs.
     */
    protected void saveValue(CellEditor cell, ComparisonRow row)
    {
        if(row.isRequired())
        {
            editSupport.setText(getTableColumn().getText());
        }
        super.applyForeground(cell, row);
    }

    /**
     * An element can only be edited if the value is available
     */
    @Override
    protected boolean canEdit(Object element)
    {
        // A row whose value is null, shown as "-", cannot be edited.
        return hasValue((ComparisonRow)element);
    }

    @Override
    protected void setValueText(Object element, String text)
    {
        setValue((ComparisonRow)element, text);
    }

    /**
     * Each Object-typed override below casts to ComparisonRow, so the viewer input must hold only
     * ComparisonRow elements.
     */
    @Override
    protected CellEditor getCellEditor(Object element)
    {
        return getCellEditor((ComparisonRow)element);
    }

    @Override
    protected void applyForeground(CellEditor cell, Object element)
    {
        saveValue(cell, (ComparisonRow)element);
    }

    @Override
    protected String getLabelText(Object element)
    {
        return getCellText((ComparisonRow)element);
    }

    @Override
    protected String computeText(Object element)
    {
        return getDisplayText((ComparisonRow)element);
    }

    @Override
    protected Color getForeground(Object element)
    {
        return getTextColor((ComparisonRow)element);
    }
}
