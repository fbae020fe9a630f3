/*
 * Dialog opener for picking a job. AbstractDialogOpener receives the shell provider and the main
 * window is kept as owner. Each createDialog call returns a fresh JobDepartmentDialog built on the
 * given parent shell and presenter.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.JobPickerPresenter;
import com.meltalor.swt.ui.dialog.JobDepartmentDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a JobDepartmentDialog for a JobPickerPresenter.
 */
class JobPickerDialogFactory extends AbstractDialogOpener<JobPickerPresenter> {
    final MainWindow owner;

    JobPickerDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, JobPickerPresenter jobPickerPresenter) {
        return new JobDepartmentDialog(parent, jobPickerPresenter);
    }
}
