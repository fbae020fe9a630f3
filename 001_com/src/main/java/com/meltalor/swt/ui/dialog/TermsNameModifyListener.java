/*
 * Writes the whole terms name text into the payment terms editor on every change to the name
 * field, including keystrokes and any later programmatic change.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TermsNameModifyListener implements ModifyListener
{
    final PaymentTermsDialog owner;

    TermsNameModifyListener(PaymentTermsDialog paymentTermsDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = paymentTermsDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    @Override
    public void modifyText(ModifyEvent arg0)
    {
        owner.terms.setName(owner.termsNameText.getText());
    }
}
