/*
 * Selection listener for the contact dialog's VAT checkbox. It copies the checkbox state into the
 * dialog's editor as the has-tax-id flag, then has the dialog repopulate its fields so the form
 * matches the editor.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handle selection of apply options
 *
 */
class ApplyOptionListener extends SelectionAdapter /* SUPPRESS CHECKSTYLE */
{
    final ContactDialog owner;

    ApplyOptionListener(ContactDialog contactDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = contactDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent e)
    {
        owner.editor.setHasTaxId(owner.vatCheckbox.getSelection());
        owner.populateFields();
    }
}
