/*
 * Runs the sharing dialog's create action when a link in the dialog's text is clicked.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShareLinkListener extends SelectionAdapter
{
    final SharingDialog dialog;

    ShareLinkListener(SharingDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        dialog.createAction.perform();
    }
}
