/*
 * On selection, takes the AmountDueDetails stored as data on the window's amount-due label, asks
 * BillingService for the period details of its details field, and shows that list in a
 * BillingDetailsDialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.billing.AmountDueDetails;
import com.meltalor.network.billing.BillingService;
import com.meltalor.swt.ui.dialog.BillingDetailsDialog;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BillingDetailsSelectionListener extends SelectionAdapter {
    final MainWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    BillingDetailsSelectionListener(final MainWindow parent) {
        this.parent = parent;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        // The label must already carry AmountDueDetails; null data fails on the next line with
        // NullPointerException.
        AmountDueDetails details = (AmountDueDetails) parent.amountDueLabel.getData();
        
        List periodDetails = BillingService.queryPeriodDetails(details.details);

        new BillingDetailsDialog(parent.getShell(), periodDetails).open();
    }
}
