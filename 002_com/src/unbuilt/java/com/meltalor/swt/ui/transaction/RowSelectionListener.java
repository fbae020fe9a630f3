package com.meltalor.swt.ui.transaction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.TableItem;

/** Listener that routes table row selection changes to the transaction table. */
class RowSelectionListener extends SelectionAdapter {
    
    final TransactionTable table;
    
    /**
     * Stores the host table the listener routes row selection changes to.
     *
     * @param table the host table whose row selection changes are routed through this listener
     */
    RowSelectionListener(final TransactionTable table) {
        this.table = table;
    }

    /** Outside the Mac, a shift-selection is handled as a click on that row; other selections go to the table. */
    @Override
    public void widgetSelected(final SelectionEvent event) {
        // On the Mac, shift-selections go through handleSelection like any other; elsewhere the
        // shift-selected item is converted to a row index and treated as a click.
        if (!SwtHackUtils.isMac && (event.stateMask & SWT.SHIFT) != 0) {
            // indexOf returns -1 if the item isn't in this table.
            final int row = table.getTable().indexOf((TableItem) event.item);
            TransactionTable.handleRowClick(table, row);
        } else {
            TransactionTable.handleSelection(table, event); 
        }
    }
}
