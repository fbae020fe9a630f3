/*
 * Pushes the day chosen in the payment terms dialog's day combo into its terms editor.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DayComboListener extends SelectionAdapter
{
    final PaymentTermsDialog owner;

    DayComboListener(PaymentTermsDialog paymentTermsDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = paymentTermsDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent arg0)
    {
        // The combo holds days 1 to 31 in order, so index 0 becomes day 1 and index 30 becomes day
        // 31.
        owner.terms.setDayOfMonth(owner.dayCombo.getSelectionIndex() + 1);
    }
}
