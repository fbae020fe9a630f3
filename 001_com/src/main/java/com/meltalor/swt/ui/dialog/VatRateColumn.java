/*
 * Table column for the VAT rate of each BalanceLine in the opening balance table. Unlike the text
 * columns, it gives the base class an Editor model for each row, taken from the line's VAT row.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.viewers.TableViewer;

import com.meltalor.ui.Editor;
import com.meltalor.allocation.BalanceLine;
import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.TableColumnDef;

class VatRateColumn extends TableColumnDef /* SUPPRESS CHECKSTYLE */
{
    final OpeningBalanceDialog owner;

    VatRateColumn(OpeningBalanceDialog openingBalanceDialog, TableViewer balanceTable,
            ColumnSpec noDeleteColumnSpec, String title, int width)
    { /* SUPPRESS CHECKSTYLE */
        super(balanceTable, noDeleteColumnSpec, title, width);
        owner = openingBalanceDialog;
    }

    protected Editor getVatRate(BalanceLine line)
    {
        return line.getVatRow();
    }

    @Override
    protected Editor getModel(Object mainObj)
    {
        // Rows must be BalanceLine; any other object fails here with a ClassCastException.
        return getVatRate((BalanceLine) mainObj);
    }
}
