/*
 * Dialog opener for the ITSA mapping. The shell provider is passed up to AbstractDialogOpener and
 * the owner window is kept. createDialog returns a new ReportWizardDialog for the given parent
 * shell and presenter on every call.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.ItsaMappingPresenter;
import com.meltalor.swt.ui.dialog.ReportWizardDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a ReportWizardDialog for a ItsaMappingPresenter.
 */
class ItsaMappingDialogFactory extends AbstractDialogOpener<ItsaMappingPresenter> {
    final MainWindow owner;

    ItsaMappingDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, ItsaMappingPresenter itsaMappingPresenter) {
        return new ReportWizardDialog(parent, itsaMappingPresenter);
    }
}
