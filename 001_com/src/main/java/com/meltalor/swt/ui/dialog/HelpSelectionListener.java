package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handle selection of the balance's Edit button or link
 *
 */
class HelpSelectionListener extends SelectionAdapter /* SUPPRESS CHECKSTYLE */
{
    final ContactDialog owner;

    HelpSelectionListener(ContactDialog contactDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = contactDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent e)
    {
        // Delegates to the dialog. The selection event's details are unused, so any selection of
        // the Edit button or link edits the balance.
        owner.editBalance();
    }
}
