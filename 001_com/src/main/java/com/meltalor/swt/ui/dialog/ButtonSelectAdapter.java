/*
 * Selection listener tied to one checkbox that turns the tick back on whenever a click clears it;
 * TableOptionsDialog attaches it to the Description column checkbox.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class ButtonSelectAdapter extends SelectionAdapter {
    final Button button;
    final TableOptionsDialog host;

    ButtonSelectAdapter(TableOptionsDialog host, Button button) {
        this.host = host;
        this.button = button;
    }
    
    // Keeps the checkbox selected; the column it controls is required
    @Override
    public void widgetSelected(SelectionEvent e) {
        if (!button.getSelection()) {
            button.setSelection(true);
        }
    }
}
