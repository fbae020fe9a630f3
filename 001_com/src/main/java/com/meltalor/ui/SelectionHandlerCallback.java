package com.meltalor.ui;

import com.meltalor.business.accounts.Account;

/**
 * Receives the account a change of the account book was about.
 */
class SelectionHandlerCallback extends ResultHandler {
    final SelectionHandler handler;

    SelectionHandlerCallback(SelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleResult(Object account) {
        handler.handleResult((Account) account);
    }
}
