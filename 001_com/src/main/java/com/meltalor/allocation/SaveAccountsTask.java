/*
 * Save operation for the accounts dialog. canSave validates the rows, shows any error and collects
 * each row's record in row order. performSave then stores that list in the session's account
 * store.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Account2;
import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.SaveOperation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SaveAccountsTask extends SaveOperation
{
    private List accounts;
    final AccountsController controller;

    SaveAccountsTask(AccountsController controller, DialogContext dialogContext)
    {
        super(dialogContext); 
        this.controller = controller;
    }

    @Override
    protected boolean canSave()
    {
        String error = controller.validate();

        if (error != null)
        {
            host.messages.show(error, "Cannot Save");
            return false;
        }

        // performSave reads this list, so it relies on canSave having run first and returned true.
        accounts = new ArrayList();

        for (Iterator i = controller.rows.iterator(); i.hasNext();)
        {
            AccountRow row = (AccountRow)i.next();
            Account2 account = row.getAccount().getRecords();
            accounts.add(account);
        }

        return true;
    }

    @Override
    protected Object performSave()
    {
        session.getAccountStore().setAccounts(accounts);
        return null;
    }
}
