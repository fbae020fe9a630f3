package com.meltalor.swt.ui.transaction;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

/** Listener that disposes the table's colours when the table is disposed. */
class DisposeColorsListener implements DisposeListener {

    final TransactionTable table;
    
    final Color color;
    
    /**
     * Stores the table and the extra colour to dispose together with the table's own colours.
     *
     * @param table the table whose colours are disposed
     * @param color an additional colour to dispose
     */
    DisposeColorsListener(final TransactionTable table, final Color color) {
        this.table = table;
        this.color = color;
    }
    
    /** Disposes this listener's colour along with the table's read-only and foreground colours. */
    @Override
    public void widgetDisposed(final DisposeEvent event) {
        // All three colours become unusable once the table is disposed, so nothing may paint with
        // them afterwards.
        color.dispose();
        table.readOnlyColor.dispose();
        table.foregroundColor.dispose();
    }
}
