/*
 * Opens the billing breakdown dialog. The amount-due label carries an AmountDueDetails as its
 * widget data, and BillingService turns that object's period details into the list of items shown.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.billing.AmountDueDetails;
import com.meltalor.network.billing.BillingService;
import com.meltalor.swt.ui.dialog.BillingDetailsDialog;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BillingDetailsListener extends SelectionAdapter {

    final WelcomeWindow window;

    BillingDetailsListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The label's data must already hold an AmountDueDetails; if the data is null, the field
        // access on details throws NullPointerException.
        AmountDueDetails details = (AmountDueDetails) window.amountDueLabel.getData();
        List items = BillingService.getPeriodDetails(details.periodDetails);
        new BillingDetailsDialog(window.getShell(), items).open();
    }

}
