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
        // Unlike createGroup, an account also takes the company and HMRC connection from the
        // dialog.
        return statement.createAccount(title, bankAccount, company, reference, hmrcConnection);
    }
}
