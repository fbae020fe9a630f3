/*
 * Opens the bank import screen once a statement has been parsed. It creates a child context for
 * the lookup's accounts file and shows a BankImportController for the target account and the
 * parsed transactions.
 */
package com.meltalor.ui;

import com.meltalor.allocation.BankImportController;
import com.meltalor.business.accounts.Account2;

import java.util.List;

class ImportResultHandler extends ResultHandler {
    final Account2 account;
    final BankImportLookup lookup;

    ImportResultHandler(BankImportLookup lookup, Account2 account) {
        this.account=account;
        this.lookup=lookup;
    }

    public void onImported(List transactions) {
        DialogContext child=lookup.context.createScreen(lookup.getAccountsFile(),BankImportController.class);
        BankImportController model=new BankImportController(child,account,transactions);
        lookup.context.dispatcher.getHandler(BankImportController.class).show(model);
    }

    @Override
    public void handleResult(Object result) {
        // The result must be the List of transactions that ImportTask.execute returns.
        onImported((List)result);
    }
}
