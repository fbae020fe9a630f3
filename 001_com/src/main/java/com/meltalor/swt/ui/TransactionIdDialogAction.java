/*
 * A dialog action that opens the transaction id dialog with the controller's number formats.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.TransactionIdDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class TransactionIdDialogAction extends DialogAction {
	final MainWindow owner;

	TransactionIdDialogAction(MainWindow owner, String label, IShellProvider provider) {
		super(label, provider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell) {
		// The number formats are fetched each time the dialog is built.
		return new TransactionIdDialog(shell, owner.controller.getNumberFormats());
	}
}
