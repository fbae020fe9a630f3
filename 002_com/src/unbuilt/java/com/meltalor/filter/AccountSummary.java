/*
 * Supplies the account summary for a transactions report, building its data from the report's
 * current transaction list, account settings and account. The showTotals and showHeader flags are
 * ignored, because the build is always called with false. The title is the account's name.
 */
package com.meltalor.filter;

import com.meltalor.business.account.Account2;
import com.meltalor.invoiceprint.AccountTransactionReport;
import com.meltalor.invoiceprint.ReportData;

import java.util.List;

class AccountSummary extends AccountTransactionReport {
    final TransactionsReport report;

    AccountSummary(final TransactionsReport report) {
        super();
        this.report = report;
    }

    @Override
    public ReportData getSummary(final boolean showTotals, final boolean showHeader) {
        final List transactions = this.report.getReport().getTransactionList().getTransactions();
        return AccountTransactionReport.buildReport(this.report.getReport().getAccountSettings(), this.getAccount(), transactions, false);
    }

    private Account2 getAccount() {
        return this.report.getReport().getAccount();
    }

    @Override
    public String getTitle() {
        return getAccountName(this.getAccount());
    }
}
