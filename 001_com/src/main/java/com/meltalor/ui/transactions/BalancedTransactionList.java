/*
 * Builds one row per kept document for the account carried by the criteria's first condition. Each
 * createRows call, made once per kept document by the base class, adds the document's amount for
 * the account to a running total that starts from computeBalance of the first matching document.
 * When filterByAccount is set, documents the sorting facade does not match get a null balance and
 * leave the total unchanged, and sorting switches to the facade's comparator for the account. With
 * no account the list is empty.
 */
package com.meltalor.ui.transactions;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.meltalor.business.Document;
import com.meltalor.business.ReverseComparator;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.Formats;

/**
 * Transaction list for the account of the criteria, keeping a running balance
 * that is shown as the ending balance in the caption.
 */
public class BalancedTransactionList extends AbstractTransactionList {

    private final Account2 account;
    
    private Amount runningBalance = null;

    private final boolean filterByAccount;

    public BalancedTransactionList(final Workspace workspace, final TransactionCriteria criteria, final boolean filterByAccount, final Comparator sortOrder, final boolean grouped) {
        // These fields are set after the superclass constructor, which is fine because the
        // superclass calls getSortOrder and createRows only lazily, never while constructing.
        super(workspace, criteria, sortOrder, grouped);
        
        this.filterByAccount = filterByAccount;
        this.account = criteria.getAccount();
    }

    @Override
    public List getFilteredTransactions() {
        
        // Without an account there is nothing to balance, so the ledger is not filtered at all.
        if (account == null) return Collections.emptyList();
        
        return super.getFilteredTransactions();
    }

    private boolean isEmptyAccount() {
        if (account == null) return true;
        return account.getAccount().isEmpty();
    }

    @Override
    protected List createRows(Document t) {
        
        if (account == null) return Collections.emptyList();

        final Amount balance = balanceFor(t);
        
        return Arrays.asList(new TransactionView[] { TransactionView.createRow(t, account, balance, workspace.getSortingFacade()) });
    }

    private Amount balanceFor(Document t) {
        
        // A non-matching document still gets a row, but with a null balance, and the running total
        // skips it.
        if (!matchesFilter(t)) return null;

        updateBalance(t);
        
        return runningBalance;
    }

    private boolean matchesFilter(final Document t) {
        return !filterByAccount || matchesAccount(t);
    }

    private boolean matchesAccount(Document t) {
        return workspace.getSortingFacade().isMatching(account, t);
    }

    private void updateBalance(final Document t) {
        
        final Amount amountForAccount = t.getAmountForAccount(account);
        
        // The first matching document seeds the total: if computeBalance gives 100 and the
        // document's amount for the account is 20, its row shows 120; a next amount of -5 gives
        // 115.
        if (runningBalance == null) {
            runningBalance = computeBalance(t);
        }
        
        runningBalance = amountForAccount.add(runningBalance);
    }
    
    public Amount computeBalance(final Document t) {
        
        if (filterByAccount) {
            return workspace.getSortingFacade().resolveKind(t, account);
        }
        
        return workspace.getLedger().balanceOf(t.getDate(), account);
    }
    
    @Override
    public String getCountFormat() {
        // Choice pattern: 0 gives "0 Transactions", 1 gives "1 Transaction", 4 gives "4
        // Transactions".
        return "{0,choice,0#0 Transactions|1#1 Transaction|1<{0} Transactions}" +
               endingBalanceText();
    }

    private String endingBalanceText() {
        // Stays empty until rows have been built, so the caption shows a balance only after
        // buildGroupedTransactions has run.
        if (runningBalance == null) return "";
        return "          Ending Balance: " + Formats.formatAmount(runningBalance, isEmptyAccount());
    }
    
    @Override
    protected Comparator getSortOrder() {

        if (account == null || !filterByAccount) return super.getSortOrder();
        
        final Comparator comparator = workspace.getSortingFacade().getComparator(account);
        
        // Grouped lists use the facade's account order reversed.
        if (grouped) {
            return new ReverseComparator(comparator);
        }
        
        return comparator;
    }
}
