/*
 * Configures the dialog for creating a new account. It matches the group variant but reports
 * itself as applicable, and buildRow creates a NewAccountSession that also saves the opening
 * balance and category.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.DocumentFacade;

final class NewAccountMode extends AccountTreatment {

    @Override
    String getTitle() {
        return "New Account";
    }
    
    @Override
    String getDescription() {
        return "New Account";
    }

    @Override
    public boolean isApplicable() {
        return true;
    }
    
    @Override
    public boolean validateInput(DocumentFacade service, String name) {
        return service.findNamedDocument(name, null) != null;
    }

    @Override
    public ReconcileSaveAction buildRow(AccountDialogModel model) {
        return new NewAccountSession(this, model);
    }
}
