package com.meltalor.swt.ui.transaction;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/** Listener that applies the row's text field back to its filter when the field loses focus. */
class FocusLostListener extends FocusAdapter {
    
    final InvoiceFilterPanel filterPanel;
    
    final TransactionFieldRow row;
    
    /**
     * Creates a listener bound to the panel and row it shares, so a lost-focus event can
     * push the text field's current text back into that row's filter value.
     *
     * @param filterPanel the filter panel owning the filter
     * @param row the field row this listener reads the current text from
     */
    FocusLostListener(final InvoiceFilterPanel filterPanel,
            final TransactionFieldRow row) {
        this.filterPanel = filterPanel;
        this.row = row;
    }

    /** Applies the text field's text to the filter whenever the field loses focus. */
    public void focusLost(final FocusEvent event) {
        // Runs on every focus loss, so pressing Enter and then leaving the field applies the same
        // text twice, once from each listener.
        filterPanel.applyField(row);
    }
}
