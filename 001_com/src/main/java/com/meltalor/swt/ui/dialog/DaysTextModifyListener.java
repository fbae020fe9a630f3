/*
 * Forwards each change of the days text field to the payment terms editor as raw text, including
 * every keystroke.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DaysTextModifyListener implements ModifyListener
{
    final PaymentTermsDialog owner;

    DaysTextModifyListener(PaymentTermsDialog paymentTermsDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = paymentTermsDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    @Override
    public void modifyText(ModifyEvent arg0)
    {
        // The text is passed unparsed, so an empty or non-numeric entry still reaches the editor.
        owner.terms.setDaysToPay(owner.daysText.getText());
    }
}
