/*
 * The Repeating Transactions menu action: running it asks the session controller to show the
 * repeating transactions that are due, and StatefulAction ties the action to that session.
 */
package com.meltalor.ui;

import com.meltalor.h.actions.StatefulAction;

/**
 * Shows the repeating transactions that are due, if any.
 */
class RepeatingTransactionsAction extends StatefulAction {
    final SessionController session;

    RepeatingTransactionsAction(String name, SessionController session) {
        super(name, session);
        this.session = session;
    }

    @Override
    protected void execute() {
        session.showDueRepeatingTransactions();
    }
}
