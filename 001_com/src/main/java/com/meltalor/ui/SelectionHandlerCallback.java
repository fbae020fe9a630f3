/*
 * Adapts a Callback to a SelectionHandler: the new value is cast to Account and passed to
 * handleResult, and the old value is ignored.
 */
package com.meltalor.ui;

import com.meltalor.business.accounts.Account;
import com.meltalor.util.Callback;

/**
 * Receives the account a change of the account book was about.
 */
class SelectionHandlerCallback implements Callback {
    final SelectionHandler handler;

    SelectionHandlerCallback(SelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onChange(Object account, Object old) {
        // A non-null value that is not an Account makes the cast throw ClassCastException.
        handler.handleResult((Account) account);
    }
}
