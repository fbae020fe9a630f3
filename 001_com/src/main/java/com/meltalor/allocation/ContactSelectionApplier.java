/*
 * Runnable that stores the chosen currency format in the session's preferences and then marks the
 * owning panel done.
 */
package com.meltalor.allocation;

import com.meltalor.business.CurrencyFormat;

class ContactSelectionApplier implements Runnable {
    final CurrencyFormat selection;
    final ContactSelectionPanel owner;

    ContactSelectionApplier(ContactSelectionPanel owner, CurrencyFormat selection) {
        this.owner = owner;
        this.selection = selection;
    }

    @Override
    public void run() {
        owner.context.session.getPreferences().setCurrencyFormat(selection);
        owner.done = true;
    }
}
