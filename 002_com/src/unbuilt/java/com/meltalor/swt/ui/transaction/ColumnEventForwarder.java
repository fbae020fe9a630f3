package com.meltalor.swt.ui.transaction;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Listener that forwards its events to the transaction table. */
class ColumnEventForwarder implements Listener {

    final TransactionTable table;
    
    /**
     * Stores the host table the events are forwarded to.
     *
     * @param table the transaction table receiving the events
     */
    ColumnEventForwarder(final TransactionTable table) {
        this.table = table;
    }
    
    /** Passes the event on to the transaction table. */
    @Override
    public void handleEvent(final Event event) {
        // The static handler takes the table explicitly; this listener only binds it to the event.
        TransactionTable.handleColumnEvent(table, event);
    }
    
}
