/*
 * Supplies AbstractDialogOpener with the dialog to build for a PeriodSelection. The shell provider
 * goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.PeriodSelection;
import com.meltalor.swt.ui.dialog.ReportOptionsDialog2;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a ReportOptionsDialog2 for a PeriodSelection.
 */
class PeriodSelectionDialogFactory extends AbstractDialogOpener<PeriodSelection> {
    final MainWindow owner;

    PeriodSelectionDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, PeriodSelection periodSelection) {
        // A new ReportOptionsDialog2 on each call, parented to the shell the opener passes in,
        // with the PeriodSelection as given.
        return new ReportOptionsDialog2(parent, periodSelection);
    }
}
