package com.meltalor.swt.ui.transaction;

import com.meltalor.swt.ui.ColumnSortHandler;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.filter.BalanceList;
import com.meltalor.filter.Field;

/** Callback that validates column sort requests against the running-balance sort rule. */
class ColumnSortListener implements ColumnSortHandler {
    
    final TransactionTable table;
    final BalanceList balanceList;

    /**
     * Stores the host table and the list whose sort the callback validates.
     *
     * @param table the host table to display the rejection message on
     * @param balanceList the list the callback sorts
     */
    ColumnSortListener(final TransactionTable table, final BalanceList balanceList) {
        this.table = table;
        this.balanceList = balanceList;
    }

    /** Forwards the sort to the list, or rejects it when the list can't be sorted by that column. */
    @Override
    public void sortColumn(final int columnIndex, final boolean descending) {
        // columnIndex is used as an index into the list's fields, so table columns must be in the
        // same order as getFields().
        final Field field = (Field) balanceList.getFields().get(columnIndex);
        // Only columns the list accepts are sorted; any other request leaves the order unchanged
        // and explains that the running balance needs date order.
        if (this.balanceList.isSortColumn(field)) {
            this.balanceList.sortBy(field, descending);
            
        } else {
            MessageDialogs.showMessage(table.getTable().getShell(), 
                    "Cannot Sort", "Cannot sort by column '" + field.getName() + 
                    "'.  This table must be sorted by date in order to keep the running"
                    + " balance consistent.");
        }
    }
}
