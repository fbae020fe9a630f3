/*
 * Supplies AbstractDialogOpener with the dialog to build for a TaxPeriodController. The shell
 * provider goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.TaxPeriodController;
import com.meltalor.swt.ui.dialog.VatReportOptionsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a VatReportOptionsDialog for a TaxPeriodController.
 */
class TaxPeriodDialogFactory extends AbstractDialogOpener<TaxPeriodController> {
    final MainWindow owner;

    TaxPeriodDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, TaxPeriodController taxPeriodController) {
        // A new VatReportOptionsDialog on each call, parented to the shell the opener passes in,
        // with the controller as given.
        return new VatReportOptionsDialog(parent, taxPeriodController);
    }
}
