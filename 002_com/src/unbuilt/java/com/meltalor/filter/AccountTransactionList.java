/*
 * Lists the filter account's transactions, one row each, with a running balance. The balance
 * begins from an opening balance taken at the first counted transaction, then adds each
 * transaction's amount for the account, in the order groupFor is called. With filterByAccount set,
 * only reconciled transactions are counted, and both the opening balance and the ordering come
 * from the reconciliation service. Otherwise the journal's opening balance at that date and the
 * supplied comparator are used. With no account the list is empty.
 */
package com.meltalor.filter;

import com.meltalor.business.ReverseComparator;
import com.meltalor.business.Transaction2;
import com.meltalor.business.account.Account2;
import com.meltalor.business.account.Amount;
import com.meltalor.business.ledger.AccountSettings;
import com.meltalor.ui.AmountFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds list of selected transactions which applies filter to list of all
 * transactions
 */
public class AccountTransactionList extends AbstractTransactionList {
    private final Account2 account;
    /**
     * Running balance. It stays null until the first counted transaction, and while it is null the
     * title shows no ending balance.
     */
    private Amount balance = null;
    private final boolean filterByAccount;

    public AccountTransactionList(final AccountSettings settings, final ReportFilter filter, final boolean filterByAccount, final Comparator comparator,
            final boolean grouped) {
        super(settings, filter, comparator, grouped);
        this.filterByAccount = filterByAccount;
        // Taken from the filter's first criterion; it may be null.
        this.account = filter.getAccount();
    }

    @Override
    public List getFilteredTransactions() {
        if (this.account == null)
            return Collections.emptyList();

        return super.getFilteredTransactions();
    }

    private boolean isInverted() {
        if (this.account == null)
            return true;

        return this.account.getType().isInverted();
    }

    @Override
    protected List groupFor(final Transaction2 t) {
        if (this.account == null)
            return Collections.emptyList();

        // Each call advances the running balance, so building one transaction's rows twice would
        // count it twice. Transactions that are not counted get a row with a null balance.
        final var accountBalance = this.getBalanceFor(t);
        return Arrays.asList(new BaseRow[] { BaseRow.create(t,
            this.account,
            accountBalance,
            this.settings.getReconciliationService()) });
    }

    private Amount getBalanceFor(final Transaction2 t) {
        if (!this.matches(t))
            return null;

        this.updateBalance(t);
        return this.balance;
    }

    private boolean matches(final Transaction2 t) {
        return !this.filterByAccount || this.isInFilter(t);
    }

    private boolean isInFilter(final Transaction2 t) {
        return this.settings.getReconciliationService().isReconciled(this.account, t);
    }

    /**
     * The opening balance is fetched once, before the first amount is added. For example, opening
     * 100 and then amounts 20 and -5 give row balances 120 and 115.
     */
    private void updateBalance(final Transaction2 t) {
        final var amount = t.getAmount(this.account);
        if (this.balance == null)
            this.balance = this.computeBalance(t);

        this.balance = amount.add(this.balance);
    }

    public Amount computeBalance(final Transaction2 t) {
        if (this.filterByAccount)
            return this.settings.getReconciliationService().getOpeningBalance(t, this.account);

        return this.settings.getJournal().getOpeningBalance(t.getDate(), this.account);
    }

    @Override
    public String getTitleFormat() {
        // The choice pattern picks the wording by count: 0 gives '0 Transactions', 1 gives '1
        // Transaction' and 3 gives '3 Transactions'. The ending balance appears only after
        // getEntries has run groupFor.
        return "{0,choice,0#0 Transactions|1#1 Transaction|1<{0} Transactions}" + this.endingBalanceText();
    }

    private String endingBalanceText() {
        if (this.balance == null)
            return "";
        return "          Ending Balance: " + AmountFormat.format(this.balance, this.isInverted());
    }

    /**
     * Reconciled-only lists use the reconciliation order for the account, reversed when grouped.
     */
    @Override
    protected Comparator getComparator() {
        if (this.account == null || !this.filterByAccount)
            return super.getComparator();

        final var basic = this.settings.getReconciliationService().getComparator(this.account);
        return this.grouped ? new ReverseComparator(basic) : basic;
    }
}
