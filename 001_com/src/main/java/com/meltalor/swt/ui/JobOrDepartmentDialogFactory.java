/*
 * Dialog opener for editing a job or department: the constructor passes the shell provider to
 * AbstractDialogOpener and stores the owner. createDialog builds a separate NameEditDialog from
 * the parent shell and editor each time.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.JobOrDepartmentEditor;
import com.meltalor.swt.ui.dialog.NameEditDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a NameEditDialog for a JobOrDepartmentEditor.
 */
class JobOrDepartmentDialogFactory extends AbstractDialogOpener<JobOrDepartmentEditor> {
    final MainWindow owner;

    JobOrDepartmentDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, JobOrDepartmentEditor jobOrDepartmentEditor) {
        return new NameEditDialog(parent, jobOrDepartmentEditor);
    }
}
