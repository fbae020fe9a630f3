package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.ContactDialog;
import com.meltalor.allocation.ContactEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a ContactDialog for a ContactEditor. The parent shell comes from the provider given to the
 * base opener.
 */
class ContactDialogFactory extends AbstractDialogOpener<ContactEditor> {
    final MainWindow owner;

    ContactDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent,
            ContactEditor editor) {
        return new ContactDialog(parent, editor);
    }
}
