package com.meltalor.allocation;

import com.meltalor.business.accounts.Account;

class NewAccountSession extends ReconcileSaveAction {
    final NewAccountMode mode;
    
    NewAccountSession(NewAccountMode mode, AccountDialogModel presenter) {
        super(presenter);
        this.mode = mode;
    }

    @Override
    protected Account performSave() {
        // Unlike createGroup, an account also takes the opening balance and HMRC category from the
        // dialog.
        return documents.createAccount(name, parent, openingBalance, description, category);
    }
}
