/*
 * Maps the month combo selection in the payment terms dialog onto the editor's end-of-month flag.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MonthComboListener extends SelectionAdapter
{
    final PaymentTermsDialog owner;

    MonthComboListener(PaymentTermsDialog paymentTermsDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = paymentTermsDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent arg0)
    {
        // The combo holds "month" then "next month", so only index 1 sets the flag. Index 0, or -1
        // with no selection, clears it.
        owner.terms.setEndOfMonth(owner.monthCombo.getSelectionIndex() == 1);
    }
}
