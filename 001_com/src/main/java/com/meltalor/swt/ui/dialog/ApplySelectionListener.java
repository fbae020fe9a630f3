/*
 * Selection listener for the same-address checkbox. It pushes the checkbox state into the dialog's
 * editor, then repopulates the dialog's fields so the form reflects the editor after the flag
 * changes.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handle selection of Apply button
 *
 */
class ApplySelectionListener extends SelectionAdapter /* SUPPRESS CHECKSTYLE */
{
    final ContactDialog owner;

    ApplySelectionListener(ContactDialog contactDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = contactDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent e)
    {
        owner.editor.setSameAddress(owner.sameAddressCheckbox.getSelection());
        owner.populateFields();
    }
}
