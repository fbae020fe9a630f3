package com.meltalor.allocation;

import com.meltalor.business.accounts.Account;

class NewAccountSession extends ReconcileSaveAction {
    final NewAccountMode account2;
    
    NewAccountSession(NewAccountMode account2, AccountDialogModel presenter) {
        super(presenter);
        this.account2 = account2;
    }

    @Override
    protected Account performSave() {
        // Unlike createGroup, an account also takes the company and HMRC connection from the
        // dialog.
        return statement.createAccount(title, bankAccount, company, reference, hmrcConnection);
    }
}
