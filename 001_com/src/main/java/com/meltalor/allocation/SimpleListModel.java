package com.meltalor.allocation;

import com.meltalor.business.accounts.Account;

/**
 * Combo box to display and select accounts.
 */
class SimpleListModel extends SelectableList
{
    /**
     * Dialog model owning this list.
     */
    final AccountDialogModel owner;

    SimpleListModel(AccountDialogModel owner)
    {
        this.owner = owner;
    }

    /**
     * Display the account name.
     */
    protected String labelOf(Account account)
    {
        return account.getName();
    }

    /**
     * Revalidate the dialog when the selection changes.
     */
    @Override
    protected void onSelectionChanged()
    {
        // Every change of account revalidates the owning dialog.
        owner.validate();
    }

    @Override
    protected String formatItem(Object item)
    {
        return labelOf((Account)item);
    }
}
