/*
 * Configures the dialog for creating a new account group. It uses a fixed title and description
 * and checks the name with no existing account set apart. buildRow creates a
 * NewAccountGroupSession for the save.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.DocumentFacade;

final class NewAccountGroupMode extends AccountTreatment {

    @Override
    String getTitle() {
        return "New Account Group";
    }
    
    @Override
    String getDescription() {
        return "New Account Group";
    }

    @Override
    public boolean isApplicable() {
        return false;
    }
    
    @Override
    public boolean validateInput(DocumentFacade service, String name) {
        return service.findNamedDocument(name, null) != null;
    }

    @Override
    public ReconcileSaveAction buildRow(AccountDialogModel model) {
        return new NewAccountGroupSession(this, model);
    }
}
