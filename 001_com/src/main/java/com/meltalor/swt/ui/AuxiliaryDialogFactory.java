/*
 * Opens a SharingDialog through AbstractDialogOpener. createDialog builds a new dialog for the
 * SharingCodesController on the parent shell it is given. The shell provider is passed to the
 * superclass, and the owning MainWindow is stored in a field.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.SharingCodesController;
import com.meltalor.swt.ui.dialog.SharingDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a SharingDialog for a SharingCodesController.
 */
class AuxiliaryDialogFactory extends AbstractDialogOpener<SharingCodesController> {
    final MainWindow owner;

    AuxiliaryDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, SharingCodesController controller) {
        return new SharingDialog(parent, controller);
    }
}
