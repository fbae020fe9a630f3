package com.meltalor.swt.ui.transaction;

import com.meltalor.swt.table.RowMoveHandler;
import com.meltalor.swt.ui.MessageDialogs;

/** Callback that forwards row moves onto the SWT GUI thread. */
class RowMoveCallback implements RowMoveHandler {
    
    final TransactionTable table;
    
    /**
     * Stores the host table the callback routes move requests to.
     *
     * @param table the transaction table whose rows are moved
     */
    RowMoveCallback(final TransactionTable table) {
        this.table = table;
    }
    
    /** Runs the row move through the table's GUI thread. */
    @Override
    public void moveRow(final int fromIndex, final int toIndex) {
        // The move doesn't happen inside this call; RowMoveTask runs it later against the table.
        MessageDialogs.runLater(table.getTable(), new RowMoveTask(this, fromIndex, toIndex));
    }
    
}
