package com.meltalor.swt.ui.transaction;

import com.meltalor.business.Transaction2;
import com.meltalor.util.StateListener;

/** Refreshes the table's rows when the observed transaction changes state. */
class StateChangeListener implements StateListener {
    
    final TransactionTable table;
    
    /**
     * Stores the host transaction table whose rows this listener refreshes.
     *
     * @param table the host transaction table to refresh
     */
    StateChangeListener(final TransactionTable table) {
        this.table = table;
    }
    
    /**
     * Refreshes the table's rows.
     *
     * @param source unused - kept for the {@link StateListener} signature
     */
    public void handleChange(final Transaction2 source) {
        // Any change refreshes all rows; the source isn't inspected.
        table.refreshRows();
    }

    @Override
    public void stateChanged(final Object source) {
        // The cast requires every source to be a Transaction2 or null.
        handleChange((Transaction2) source);
    }
    
}
