/*
 * Supplies AbstractDialogOpener with the dialog for a VatSettingsController. The constructor
 * passes the shell provider to the base class, and createDialog builds the concrete dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.BusinessInfoDialog;
import com.meltalor.allocation.VatSettingsController;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class BusinessInfoDialogFactory extends AbstractDialogOpener<VatSettingsController> {
    final MainWindow owner;

    BusinessInfoDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent,
            VatSettingsController controller) {
        // Each call builds a new BusinessInfoDialog on the given parent over the given controller.
        return new BusinessInfoDialog(parent, controller);
    }
}
