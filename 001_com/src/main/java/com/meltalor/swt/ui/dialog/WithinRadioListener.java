/*
 * Sets the payment terms editor's days-after flag from the Within radio button.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class WithinRadioListener extends SelectionAdapter
{
    final PaymentTermsDialog owner;

    WithinRadioListener(PaymentTermsDialog paymentTermsDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = paymentTermsDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent arg0)
    {
        // This also fires when the "By the" radio takes the selection and deselects Within, so
        // reading getSelection here clears the flag in that case.
        owner.terms.setDaysAfter(owner.withinButton.getSelection());
    }
}
