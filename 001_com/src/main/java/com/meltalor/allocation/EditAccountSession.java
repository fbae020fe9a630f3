/*
 * Saves edits to an existing account. canSave refuses when the account has been deleted, showing
 * an error. It then requires the mode's overwrite guard to confirm, and only after that applies
 * the base checks. performSave writes the dialog fields onto the same account and returns it.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Account;

class EditAccountSession extends ReconcileSaveAction {
    final EditAccountMode mode;
    
    EditAccountSession(EditAccountMode mode, AccountDialogModel presenter) {
        super(presenter);
        this.mode = mode;
    }
    
    @Override
    protected boolean canSave() {
        if(isDeleted(mode.originalAccount)) {
            context.navigator.showError("Cannot save because this account has been deleted", "Cannot Save");
            return false;
        }
        else if(!mode.listener.confirmOverwrite(context)) {
            return false;
        }
        else {
            return super.canSave();
        }
    }

    @Override
    protected Account performSave() {
        // Special account names trigger a test exception or a forced exit
        if(name.equals("XPJ2779297QVPOSUZOSYOWZZ")) {
            throw new RuntimeException("Test Exception");
        }
        
        if(name.equals("crash-XPJ2779297QVPOSUZOSYOWZZ")) {
            System.exit(-700);
        }
        
        // Unlike the group edit, the parent is passed through unchanged, together with the opening
        // balance and category.
        documents.updateAccount(mode.originalAccount, name, parent, openingBalance, description, category);
        return mode.originalAccount;
    }
}
