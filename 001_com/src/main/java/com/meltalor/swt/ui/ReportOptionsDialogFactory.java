/*
 * Supplies AbstractDialogOpener with the dialog to build for a ReportOptions. The shell provider
 * goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.ReportOptions;
import com.meltalor.swt.ui.dialog.ItsaInfoDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a ItsaInfoDialog for a ReportOptions.
 */
class ReportOptionsDialogFactory extends AbstractDialogOpener<ReportOptions> {
    final MainWindow owner;

    ReportOptionsDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, ReportOptions reportOptions) {
        // A new ItsaInfoDialog on each call, parented to the shell the opener passes in.
        return new ItsaInfoDialog(parent, reportOptions);
    }
}
