/*
 * Non-selectable table row showing a transaction from one account's point of view. Its labels come
 * from the base row's text for each field, and the balance is stored as given. isIncluded asks the
 * reconciliation service on every call whether the transaction is reconciled for the account, so
 * the answer tracks later reconciliation changes.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;
import com.meltalor.business.account.Account2;
import com.meltalor.business.account.Amount;
import com.meltalor.business.ledger.ReconciliationService;
import com.meltalor.ui.ImageKey;

import org.apache.commons.lang.Validate;

/**
 * A row in a table of transactions relative to an account
 */
public final class TransactionRow2 extends BaseRow {
    final Amount balance;
    final Account2 account;
    final ReconciliationService balanceService;

    public TransactionRow2(final Transaction2 t, final Amount balance, final Account2 account, final ReconciliationService balanceService) {
        super(t);
        Validate.notNull(account);
        Validate.notNull(balanceService);
        this.balanceService = balanceService;
        this.account = account;
        // The balance is not validated, unlike the account and the service, and may be null.
        this.balance = balance;
    }

    public String getHeaderLabel() {
        return this.getText(Field.HEADER);
    }

    public String getDebitLabel() {
        return this.getText(Field.DEBIT);
    }

    public String getCreditLabel() {
        return this.getText(Field.CREDIT);
    }

    public String getBalanceLabel() {
        return this.getText(Field.BALANCE);
    }

    public String getOpeningLabel() {
        return this.getText(Field.OPENING);
    }

    public String getClosingLabel() {
        return this.getText(Field.CLOSING);
    }

    public ImageKey getRenderedLine() {
        return this.getIcon(this.transaction);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public boolean isIncluded() {
        return this.balanceService.isReconciled(this.account, this.getTransaction());
    }
}
