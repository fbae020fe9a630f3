/*
 * A dialog action that opens the export data dialog for the main window's controller.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.ExportDataDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ExportDataDialogAction extends DialogAction {
	final MainWindow owner;

	ExportDataDialogAction(MainWindow owner, String label, IShellProvider provider) {
		super(label, provider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell) {
		// The whole controller is handed to the dialog rather than a single piece of its data.
		return new ExportDataDialog(shell, owner.controller);
	}
}
