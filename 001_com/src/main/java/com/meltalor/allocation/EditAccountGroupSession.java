/*
 * Saves edits to an existing account group. canSave first refuses when the group has been deleted,
 * showing an error. It then asks the mode's overwrite guard to confirm, and only after that defers
 * to the base checks. performSave writes the name, the description and possibly the parent back
 * onto the same group object and returns it.
 */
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
        // The parent is passed on only when the documents no longer hold the group;
        // otherwise null is passed.
        Account newParent = documents.exists(group.originalGroup) ? null : parent;
        documents.updateGroup(group.originalGroup, name, newParent, description);
        return group.originalGroup;
    }
}
