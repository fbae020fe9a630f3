/*
 * Background operation that fetches billing period details for the receipt ids given at
 * construction; execute just delegates to loadBillingItems and returns that list as its result.
 */
package com.meltalor.swt.ui;

import java.util.List;

import com.meltalor.network.billing.BillingService;
import com.meltalor.ui.Operation;

/**
 * Task that loads the billing period details for the given receipts.
 */
class BillingListTask implements Operation {
    final List receiptIds;
    final WelcomeWindow owner;

    BillingListTask(final WelcomeWindow owner, final List receiptIds) {
        this.owner = owner;
        this.receiptIds = receiptIds;
    }

    public List loadBillingItems() {
        return BillingService.getPeriodDetails(this.receiptIds);
    }

    @Override
    public Object execute() {
        return loadBillingItems();
    }
}
