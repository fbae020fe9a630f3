package com.meltalor.swt.ui;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

/**
 * Saves the selected invoices when an item in the list is opened.
 */
class OpenItemListener implements IOpenListener {
    final WelcomeWindow owner;

    OpenItemListener(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void open(final OpenEvent ev) {
        // Opening any item saves the whole current selection, not just the opened item.
        this.owner.saveSelectedInvoices();
    }
}
