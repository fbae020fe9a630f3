/*
 * Reconcile action that asks the report for its account on every call, so it follows the report's
 * current account rather than one fixed when the action was built.
 */
package com.meltalor.filter;

import com.meltalor.business.account.Account2;
import com.meltalor.business.ledger.AccountSettings;
import com.meltalor.ui.MainFrame;
import com.meltalor.ui.action.ReconcileBankStatementAction;

class TransactionList extends ReconcileBankStatementAction {
    final TransactionsReport report;

    TransactionList(final TransactionsReport report, final MainFrame frame, final AccountSettings settings) {
        super(frame, settings);
        this.report = report;
    }

    @Override
    protected Account2 getAccount() {
        return this.report.getReport().getAccount();
    }
}
