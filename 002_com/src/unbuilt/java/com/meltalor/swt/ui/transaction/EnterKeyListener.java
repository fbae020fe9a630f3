package com.meltalor.swt.ui.transaction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** Listener that applies the row's typed value when Enter is pressed in its text field. */
class EnterKeyListener extends KeyAdapter {
    
    /**
     * This listener and FocusLostListener both end in applyField, so typed text is applied the
     * same way whichever event fires.
     */
    final InvoiceFilterPanel filterPanel;

    final TransactionFieldRow row;
    
    /**
     * Creates a listener bound to the panel and row it shares, so an Enter press can push
     * the text field's current text back into that row's filter value.
     *
     * @param filterPanel the filter panel owning the filter
     * @param row the field row this listener reads the typed value from
     */
    EnterKeyListener(final InvoiceFilterPanel filterPanel,
            final TransactionFieldRow row) {
        this.filterPanel = filterPanel;
        this.row = row;
    }

    /** Applies the text field's text to the filter when RETURN is pressed. */
    public void keyPressed(final KeyEvent event) {
        // Only the main RETURN key (SWT.CR) applies the text; the keypad Enter key sends a
        // different key code.
        if (event.keyCode == SWT.CR) {
            // Delegate to the same apply logic the focus-lost listener uses.
            filterPanel.applyField(row);
        }
    }
}
