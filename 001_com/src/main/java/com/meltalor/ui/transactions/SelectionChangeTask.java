package com.meltalor.ui.transactions;

import java.util.List;

import com.meltalor.business.accounts.Account2;

/**
 * Marks the given transactions of the account as selected or not, in the ledger's sorting.
 */
class SelectionChangeTask extends DeletedRecordCheck {

    final Account2 account2;
    final boolean replace;

    final List items;

    final BalanceList owner;

    SelectionChangeTask(final BalanceList ref, final Account2 oldAccount, final List items, final Account2 account2,
            final boolean isAccount, final List items2) {
        // The superclass gets the old account and the first list; performSave uses only items2.
        super(ref, oldAccount, items);
        owner = ref;
        this.account2 = account2;
        this.replace = isAccount;
        this.items = items2;
    }

    @Override
    protected Object performSave() {
        owner.getStore().getSortingFacade().applyFilter(account2, replace, items);
        return null;
    }

}
