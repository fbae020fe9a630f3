/*
 * Account activity report view whose summary and reconcile action are built from the report
 * itself, so both read the report's account and transactions on demand. The transaction mover is
 * created once, from the transaction list present at construction.
 */
package com.meltalor.filter;

import com.meltalor.ui.ViewContext;
import com.meltalor.ui.action.TransactionMover;
import com.meltalor.ui.action.Worker;
import com.meltalor.invoiceprint.BaseStatementReport;

public class TransactionsReport extends BaseReport {
    private final TransactionMover selectionCache;

    public TransactionsReport(final AccountActivityReport summary, final ViewContext context) {
        super(summary, context);
        this.selectionCache = new TransactionMover(this.getReport().getTransactionList());
    }

    @Override
    protected BaseStatementReport createSummary() {
        return new AccountSummary(this);
    }

    @Override
    public AccountActivityReport getReport() {
        // The cast requires the report given to the constructor to be the AccountActivityReport.
        return (AccountActivityReport)super.getReport();
    }

    public Worker createTransactions() {
        final var settings = this.getReport().getAccountSettings();
        return new TransactionList(this, this.frame, settings);
    }
}
