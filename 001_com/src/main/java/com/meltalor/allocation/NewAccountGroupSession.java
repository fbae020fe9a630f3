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
        // Creates the group from the dialog's name, parent and description.
        return documents.createGroup(name, parent, description);
    }
}
