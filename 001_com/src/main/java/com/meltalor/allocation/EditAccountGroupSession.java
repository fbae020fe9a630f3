package com.meltalor.allocation;

import com.meltalor.business.accounts.Account;

class EditAccountGroupSession extends ReconcileSaveAction {
    final EditAccountGroupMode group;
    
    EditAccountGroupSession(EditAccountGroupMode group, AccountDialogModel presenter) {
        super(presenter);
        this.group = group;
    }

    @Override
    protected boolean canSave() {
        if(isDeleted(group.originalGroup)) {
            context.navigator.showError("Cannot save because this account has been deleted", "Cannot Save");
            return false;
        }
        else if(!group.listener.confirmOverwrite(context)) {
            return false;
        }
        else {
            return super.canSave();
        }
    }
    
    @Override
    protected Account performSave() {
        // The bank account is passed on only when the statement no longer holds the group;
        // otherwise null is passed.
        Account parent = statement.exists(group.originalGroup) ? null : bankAccount;
        statement.updateGroup(group.originalGroup, title, parent, reference);
        return group.originalGroup;
    }
}
