/*
 * Configures the account dialog for editing an existing account group. It holds the facade, the
 * overwrite guard and the group being edited, and takes its description from that group. buildRow
 * hands the mode to an EditAccountGroupSession, which reads the listener and originalGroup fields
 * directly when saving. onSelect detaches the guard from the listeners of the facade's summary.
 */
package com.meltalor.allocation;

import com.meltalor.business.ChangeListener;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.history.DocumentFacade;

final class EditAccountGroupMode extends AccountTreatment {
    final DocumentFacade service;
    final OverwriteGuard listener;
    final Account originalGroup;
    final ChangeListener changeListener;
    
    EditAccountGroupMode(DocumentFacade service, OverwriteGuard listener, Account originalGroup, ChangeListener changeListener) {
        this.service = service;
        this.listener = listener;
        this.originalGroup = originalGroup;
        this.changeListener = changeListener;
    }

    @Override
    String getTitle() {
        return "Edit Account Group";
    }
    
    @Override
    public void onSelect() {
        service.getSummary().removeListener(listener);
    }
    
    @Override
    String getDescription() {
        return originalGroup.getName();
    }
    
    @Override
    boolean matchesCategory(AccountType group, Account potential) {
        // Keeps the base class's category test but excludes the group being edited, so that group
        // never matches as a candidate.
        return super.matchesCategory(group, potential) && !potential.equals(originalGroup);
    }

    @Override
    public boolean isApplicable() {
        return false;
    }
    
    @Override
    public boolean isDefault() {
        return changeListener != null;
    }

    @Override
    public boolean validateInput(DocumentFacade service, String name) {
        return service.findNamedDocument(name, originalGroup) != null;
    }

    @Override
    public ReconcileSaveAction buildRow(AccountDialogModel model) {
        return new EditAccountGroupSession(this, model);
    }
}
