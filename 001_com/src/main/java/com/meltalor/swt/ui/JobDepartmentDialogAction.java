/*
 * A dialog action that opens the job and department dialog for the controller's job picker.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.JobPickerPresenter;
import com.meltalor.swt.ui.dialog.JobDepartmentDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class JobDepartmentDialogAction extends DialogAction {
	final MainWindow owner;

	JobDepartmentDialogAction(MainWindow owner, String label, IShellProvider provider) {
		super(label, provider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell) {
		JobPickerPresenter task= owner.controller.getJobPicker();
  	// After construction, the picker's context, which must be a ShellHolderContext, is given the
  	// dialog's shell.
  	JobDepartmentDialog dialog= new JobDepartmentDialog(shell, task);
  	((ShellHolderContext )task.getContext())
  		.setShell(dialog.getShell());
  	return dialog;
	}
}
