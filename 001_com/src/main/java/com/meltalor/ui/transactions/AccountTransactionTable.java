/*
 * Lets a reconcile action from the base class act on whichever account the owning list view's
 * context holds at the moment getAccount is called, not one fixed at construction.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;
import com.meltalor.h.actions.ReconcileBankAction;

/**
 * Action that works on the account shown by the owning view.
 */
class AccountTransactionTable extends ReconcileBankAction {

    final TransactionListView owner;

    AccountTransactionTable(TransactionListView owner, ScreenContext paneScreen, Workspace workspace) {
        super(paneScreen, workspace);
        this.owner = owner;
    }

    @Override
    protected Account2 getAccount() {
        return owner.getContext().getAccount();
    }
}
