/*
 * Editable table column for the invoice date text of each BalanceLine in the opening balance
 * table. It follows the same shape as the balance column: the base class's untyped hooks cast each
 * row and use the typed accessors.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.allocation.BalanceLine;
import com.meltalor.swt.ui.table.EditableColumnBase;

class InvoiceDateColumn extends EditableColumnBase /* SUPPRESS CHECKSTYLE */
{
    final OpeningBalanceDialog owner;

    InvoiceDateColumn(OpeningBalanceDialog openingBalanceDialog, ColumnViewer balanceTable, int alignment, String title, int width)
    { /* SUPPRESS CHECKSTYLE */
        super(balanceTable, alignment, title, width);
        owner = openingBalanceDialog;
    }

    protected void setValue(BalanceLine line, String value)
    {
        line.setDate(value);
    }

    protected String getValue(BalanceLine line)
    {
        return line.getDate();
    }

    @Override
    protected void setValueText(Object mainObj, String value)
    {
        // Any row that is not a BalanceLine fails here with a ClassCastException.
        setValue((BalanceLine) mainObj, value);
    }

    @Override
    protected String computeText(Object cellObj)
    {
        return getValue((BalanceLine) cellObj);
    }
}
