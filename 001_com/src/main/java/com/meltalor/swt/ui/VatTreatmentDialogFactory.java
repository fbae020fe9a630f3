/*
 * Supplies AbstractDialogOpener with the dialog to build for a VatTreatmentModel. The shell
 * provider goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.VatTreatmentModel;
import com.meltalor.swt.ui.dialog.VatTreatmentDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a VatTreatmentDialog for a VatTreatmentModel.
 */
class VatTreatmentDialogFactory extends AbstractDialogOpener<VatTreatmentModel> {
    final MainWindow owner;

    VatTreatmentDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, VatTreatmentModel vatTreatmentModel) {
        // A new VatTreatmentDialog on each call, parented to the shell the opener passes in, with
        // the model as given.
        return new VatTreatmentDialog(parent, vatTreatmentModel);
    }
}
