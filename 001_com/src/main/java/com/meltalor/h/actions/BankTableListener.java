/*
 * Runnable that refreshes the owner's session and keeps no state beyond that SaveOperation.
 */
package com.meltalor.h.actions;

/**
 * Reloads the saving operation's workspace, so a conflicting change by another user is seen.
 */
class BankTableListener implements Runnable {
    final SaveOperation owner;

    BankTableListener(SaveOperation owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.session.refresh();
    }
}
