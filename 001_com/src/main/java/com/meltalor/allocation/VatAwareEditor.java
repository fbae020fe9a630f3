/*
 * Named item that subscribes an OverwriteGuard for its transaction to the workspace ledger's
 * listeners at construction and unsubscribes it in init. The savers it creates are VatAwareSaver
 * instances that share that guard.
 */
package com.meltalor.allocation;

import com.meltalor.business.Ledger;
import com.meltalor.business.Transaction;
import com.meltalor.business.history.Workspace;

final class VatAwareEditor extends NamedItem {

    final Transaction settings;

    final Workspace accountingService;

    OverwriteGuard listener;

    VatAwareEditor(final String name, final String defaultViewName, final ImportOptions loadMenuOption,
            final Transaction settings, final Workspace accountingService) {
        super(name, defaultViewName, loadMenuOption);
        this.settings = settings;
        this.accountingService = accountingService;
        this.listener = new OverwriteGuard(this.settings, Ledger.lock);
        accountingService.ledger().getListeners().addListener(this.listener);
    }

    @Override
    public void init() {
        this.accountingService.ledger().getListeners().removeListener(this.listener);
    }

    @Override
    public TransactionSaver createOperation(final PaymentEditor paymentEditor, final boolean isNew) {
        // The isNew argument becomes the saver's showProgress flag, and the stored transaction is
        // passed in as the one being edited.
        return new VatAwareSaver(this, paymentEditor, isNew, this.settings);
    }

}
