/*
 * One row of the accounts table: a fixed label plus an account lookup. The lookup's record list is
 * an AccountField seeded with the given account's name and built from the controller's session,
 * listeners and dialog context.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Account2;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.AccountLookup;

public class AccountRow
{
    private final String name;
    private final AccountLookup lookup;
    final AccountsController controller;

    public AccountRow(AccountsController controller, String name, AccountType type, Account2 account)
    {
        this.controller = controller;
        this.name = name;

        // account must be non-null here, since its name seeds the field; archived items are
        // excluded from the list.
        AccountField field = new AccountField(this, controller.dialogContext.session, account.getName(), false, controller);
        lookup = new AccountLookup(field, type, controller.listeners, controller.dialogContext);
    }

    public String getName()
    {
        return name;
    }

    public AccountLookup getField()
    {
        return lookup;
    }

    /**
     * @return the record list behind the account lookup.
     */
    public AbstractRecordList getAccount()
    {
        return lookup.getLookupModel();
    }
}
