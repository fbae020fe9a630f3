/*
 * Listener for the result table's Copy All menu item, which has the dialog copy every result row
 * to the clipboard.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyAllListener extends SelectionAdapter {
    final ImportDialog dialog;

    CopyAllListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.copyResultsToClipboard();
    }
}
