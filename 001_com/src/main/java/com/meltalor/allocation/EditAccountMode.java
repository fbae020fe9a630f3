/*
 * Configures the account dialog for editing one existing account, with the title and description
 * taken from that account. onSelect removes the overwrite guard from the listeners of the facade's
 * summary. buildRow creates an EditAccountSession, which reads listener and originalAccount when
 * saving.
 */
package com.meltalor.allocation;

import com.meltalor.business.ChangeListener;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.DocumentFacade;

final class EditAccountMode extends AccountTreatment {
    final DocumentFacade service;
    final OverwriteGuard listener;
    final Account2 originalAccount;
    final ChangeListener changeListener;
    
    EditAccountMode(DocumentFacade service, OverwriteGuard listener, Account2 originalAccount, ChangeListener changeListener) {
        this.service = service;
        this.listener = listener;
        this.originalAccount = originalAccount;
        this.changeListener = changeListener;
    }

    @Override
    String getTitle() {
        return "Edit Account";
    }

    @Override
    public void onSelect() {
        service.getSummary().removeListener(listener);
    }
    
    @Override
    String getDescription() {
        return originalAccount.getName();
    }

    @Override
    public boolean isApplicable() {
        return true;
    }
    
    @Override
    public boolean matchesTransaction(Amount amount) {
        Account2 defaultAcc = service.getDefaultAccount();
        // True only when the edited account is the same instance as the facade's default account
        // and the amount differs from that account's opening balance.
        return originalAccount == defaultAcc && !amount.equals(defaultAcc.getOpeningBalance());
    }
    
    @Override
    public boolean matchesInvoice(Amount amount) {
        Account2 defaultAcc = service.getSelectedAccount();
        return originalAccount == defaultAcc && !amount.equals(defaultAcc.getOpeningBalance());
    }
    
    @Override
    public boolean isDefault() {
        return changeListener != null;
    }
    
    @Override
    public boolean isExclusive() {
        // With no change listener this returns false. Otherwise it calls remove on the listener
        // for the account, with nulls for the other two arguments, and then returns true.
        if(changeListener == null) {
            return false;
        }
        else {
            changeListener.remove(originalAccount, null, null);
            return true;
        }
    }

    @Override
    public boolean validateInput(DocumentFacade service, String name) {
        return service.findNamedDocument(name, originalAccount) != null;
    }

    @Override
    public ReconcileSaveAction buildRow(AccountDialogModel model) {
        return new EditAccountSession(this, model);
    }
}
