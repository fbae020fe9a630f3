/*
 * Six label getters each describe one fixed column. The row reports itself as never read-only, and
 * isVisibleInView asks the sorting facade whether the account matches the document, the same test
 * BalancedTransactionList applies when filtering by account.
 */
package com.meltalor.ui.transactions;

import org.apache.commons.lang.Validate;

import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.SortingFacade;
import com.meltalor.ui.IconFile;

/**
 * Row for one transaction in an account's list, with the running balance.
 */
public final class TransactionRow2 extends TransactionView {
    
    final Amount accountBalance;

    final Account2 account;
    
    final SortingFacade view;
    
    /**
     * accountBalance is not checked and may be null. Only account and view must be non-null.
     */
    public TransactionRow2(Document t, Amount accountBalance, Account2 account, SortingFacade view) {
        super(t);
        
        Validate.notNull(account);
        Validate.notNull(view);
        
        this.view = view;
        this.account = account;
        this.accountBalance = accountBalance;
    }

    public String getPrimaryLabel() {
        // The labels run from the balance column through the compact credit, debit, memo and date
        // columns to the compact id, in that order.
        return describe(Column.BALANCE);
    }
    
    public String getSecondaryLabel() {
        return describe(Column.COMPACT_CREDIT);
    }
    
    public String getThirdLabel() {
        return describe(Column.COMPACT_DEBIT);
    }
    
    public String getFourthLabel() {
        return describe(Column.COMPACT_MEMO);
    }
    
    public String getFifthLabel() {
        return describe(Column.COMPACT_DATE);
    }
    
    public String getSixthLabel() {
        return describe(Column.COMPACT_ID);
    }
    
    public IconFile getActionTarget() {
        return getIcon();
    }
    
    @Override
    public boolean isReadOnly() {
        // Returns false for every row of this type, whatever the document.
        return false;
    }

    public boolean isVisibleInView() {
        // Not cached: the facade is asked again on every call.
        return view.isMatching(account, getTransaction());
    }
}
