/*
 * Selection listener for the alert dialog's message: the event text, which for an SWT link is the
 * target of the clicked link, goes to openHelpUrl.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A click on a link in the message opens the dialog's help page.
 */
class DescriptionFocusListener extends SelectionAdapter {
    final AlertDialog dialog;

    DescriptionFocusListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.openHelpUrl(e.text);
    }
}
