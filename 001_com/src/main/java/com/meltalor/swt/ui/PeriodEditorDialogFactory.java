/*
 * Supplies AbstractDialogOpener with the dialog to build for a PeriodEditor. The shell provider
 * goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.PeriodEditor;
import com.meltalor.swt.ui.dialog.ReportOptionsDialog4;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a ReportOptionsDialog4 for a PeriodEditor.
 */
class PeriodEditorDialogFactory extends AbstractDialogOpener<PeriodEditor> {
    final MainWindow owner;

    PeriodEditorDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, PeriodEditor periodEditor) {
        // A new ReportOptionsDialog4 on each call, parented to the shell the opener passes in,
        // with the PeriodEditor as given.
        return new ReportOptionsDialog4(parent, periodEditor);
    }
}
