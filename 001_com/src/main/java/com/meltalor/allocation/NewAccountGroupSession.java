package com.meltalor.allocation;

import com.meltalor.business.accounts.Account;

class NewAccountGroupSession extends ReconcileSaveAction {
    final NewAccountGroupMode group;
    
    NewAccountGroupSession(NewAccountGroupMode group, AccountDialogModel presenter) {
        super(presenter);
        this.group = group;
    }

    @Override
    protected Account performSave() {
        // Creates the group from the dialog's title, bank account and reference.
        return statement.createGroup(title, bankAccount, reference);
    }
}
