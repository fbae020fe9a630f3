/*
 * Result handler that treats each saved result as an Account and passes it to the dialog model's
 * status messages as a state change; a result that is not an Account fails the cast in
 * handleResult.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Account;
import com.meltalor.ui.ResultHandler;

class DocumentSavedListener extends ResultHandler
{
    final AccountDialogModel model;

    DocumentSavedListener(AccountDialogModel model)
    {
        this.model = model;
    }

    public void onSaved(Account account)
    {
        model.statusMessages.notifyStateChanged(account);
    }

    @Override
    public void handleResult(Object o)
    {
        onSaved((Account)o);
    }
}
