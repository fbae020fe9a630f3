package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Apply the name property when the focus is lost
 *
 */
class FocusLostListener extends FocusAdapter /* SUPPRESS CHECKSTYLE */
{
    final ContactDialog owner;

    FocusLostListener(ContactDialog contactDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = contactDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.FocusAdapter#focusLost(org.eclipse.swt.events.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e)
    {
        // The VAT number reaches the model only when focus leaves the field, not on every keystroke.
        owner.editor.setTaxId(owner.vatNumberText.getText());
    }
}
