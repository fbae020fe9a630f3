/*
 * Saving hands the account, the flag and the items to applyFilter on the sorting facade of the
 * owner's store. Nothing here reads the old account or old list after passing them to the
 * superclass.
 */
package com.meltalor.ui.transactions;

import java.util.List;

import com.meltalor.business.accounts.Account2;

/**
 * Marks the given transactions of the account as selected or not, in the ledger's sorting.
 */
class SelectionChangeTask extends DeletedRecordCheck {

    final Account2 account;
    final boolean selected;

    final List items;

    final BalanceList owner;

    SelectionChangeTask(final BalanceList ref, final Account2 oldAccount, final List oldItems, final Account2 account,
            final boolean selected, final List items) {
        // The superclass gets the old account and the first list; performSave uses only items.
        super(ref, oldAccount, oldItems);
        owner = ref;
        this.account = account;
        this.selected = selected;
        this.items = items;
    }

    @Override
    protected Object performSave() {
        // The store and facade are looked up when the save runs, not at construction.
        owner.getStore().getSortingFacade().applyFilter(account, selected, items);
        return null;
    }

}
