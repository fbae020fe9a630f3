/*
 * Change listener for the payment terms dialog. Any notification, whatever object it carries,
 * makes the dialog copy the editor state back into its widgets through refresh.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class TermsRefreshListener implements StateListener
{
    final PaymentTermsDialog owner;

    TermsRefreshListener(PaymentTermsDialog paymentTermsDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = paymentTermsDialog;
    }

    /* (non-Javadoc)
     * @see com.meltalor.util.StateListener#stateChanged(java.lang.Object)
     */
    @Override
    public void stateChanged(Object arg0)
    {
        owner.refresh();
    }
}
