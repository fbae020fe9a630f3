/*
 * Record-list field for one account row; whenever its name text changes, it fires the owning
 * controller's errors list so that listeners can re-run validation of the accounts.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractRecordList;

class AccountField extends AbstractRecordList
{
    final AccountRow row;
    final AccountsController controller;

    AccountField(AccountRow row, Workspace workspace, String name,
        boolean includeArchivedItems, AccountsController controller)
    {
        super(workspace, name, includeArchivedItems);

        this.row = row;
        this.controller = controller;
    }

    @Override
    protected void onNameChanged(String oldValue, String newValue)
    {
        row.controller.errors.fire();
    }
}
