package com.meltalor.filter;

import java.util.List;

import com.meltalor.business.accounts.Account2;

/**
 * Replaces account2 in the ledger's account list, using the flag and the given item list.
 */
class ReplaceAccountTask extends SaveConflictCheck {

    final Account2 account2;
    final boolean replace;

    final List items;

    final BalanceList owner;

    ReplaceAccountTask(final BalanceList ref, final Account2 oldAccount, final List items, final Account2 account2,
            final boolean isAccount, final List items2) {
        // The superclass gets the old account and the first list; execute uses only items2.
        super(ref, oldAccount, items);
        owner = ref;
        this.account2 = account2;
        this.replace = isAccount;
        this.items = items2;
    }

    @Override
    protected Object execute() {
        owner.getAccountSettings().getAccountList().replaceAccount(account2, replace, items);
        return null;
    }

}
