/*
 * Dialog opener for contact selection. The constructor passes the shell provider up to
 * AbstractDialogOpener and keeps the main window as owner. createDialog builds a new
 * CurrencyDialog from the given parent shell and panel on every call, so no dialog is reused.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.ContactSelectionPanel;
import com.meltalor.swt.ui.dialog.CurrencyDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a CurrencyDialog for a ContactSelectionPanel.
 */
class ContactSelectionDialogFactory extends AbstractDialogOpener<ContactSelectionPanel> {
    final MainWindow owner;

    ContactSelectionDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, ContactSelectionPanel contactSelectionPanel) {
        return new CurrencyDialog(parent, contactSelectionPanel);
    }
}
