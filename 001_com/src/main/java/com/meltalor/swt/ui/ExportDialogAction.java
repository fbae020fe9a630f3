/*
 * A dialog action that opens the export dialog for the main window's controller.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.ExportDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ExportDialogAction extends DialogAction {
	final MainWindow owner;

	ExportDialogAction(MainWindow owner, String label, IShellProvider provider) {
		super(label, provider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell) {
		// The whole controller is passed, so the dialog can read whatever data it needs.
		return new ExportDialog(shell, owner.controller);
	}
}
