/*
 * Before saving, checks whether another user has deleted the account or any of the given
 * transactions. On the first deletion found it shows an error and refuses the save. The account is
 * checked before the transactions.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;
import com.meltalor.business.account.Account2;
import com.meltalor.ui.DeletionChecker;
import com.meltalor.ui.action.SaveAction;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

abstract class SaveConflictCheck extends SaveAction {
    private Account2 account;
    private List transactions;
    final BalanceList context;

    public SaveConflictCheck(BalanceList context, Account2 account, List transactions) {
        // The superclass call has to come first, so context is dereferenced here before the null
        // checks below run.
        super(context.context, context.selectedItem(), false);
        this.context = context;
        Validate.notNull(account);
        Validate.notNull(transactions);
        this.account = account;
        this.transactions = transactions;
    }

    @Override
    protected boolean canSave() {
        if (DeletionChecker.isDeleted(database, account)) {
            frame.messages.showError("Could not save because the account was deleted by another user", "Cannot Save");
            return false;
        }
        for (Iterator i = transactions.iterator(); i.hasNext();) {
            Transaction2 t = (Transaction2) i.next();
            if (DeletionChecker.isDeleted(database, t)) {
                frame.messages.showError("Could not save because a transaction was deleted by another user", "Cannot Save");
                return false;
            }
        }
        return true;
    }
}
