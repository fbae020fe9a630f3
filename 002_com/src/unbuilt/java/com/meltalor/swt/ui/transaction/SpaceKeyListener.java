package com.meltalor.swt.ui.transaction;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.SwtHackUtils;

/** Listener that activates the selected row when the space key is pressed. */
class SpaceKeyListener extends KeyAdapter {

    final TransactionTable table;
    
    /**
     * Stores the host table whose selected row is activated.
     *
     * @param table the host table whose selected row is activated
     */
    SpaceKeyListener(final TransactionTable table) {
        this.table = table;
    }
    
    /** Activates the selected row when the space key is pressed. */
    public void keyPressed(final KeyEvent event) {
        // The key code of the space key is the character ' ' itself.
        if (event.keyCode == ' ') {
            
            // With full keyboard access enabled, leave the space key to SWT.
            if (SwtHackUtils.isFullKeyboardAccessEnabled(table.getTable().getDisplay())) {
                return;
            }
            
            // Only without full keyboard access does space activate the selected row.
            table.activateRow();
        }
    }
    
}
