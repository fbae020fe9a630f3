/*
 * A dialog action that opens the default accounts dialog, seeded with the controller's current
 * defaults.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.DefaultAccountsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class DefaultAccountsDialogAction extends DialogAction {
	final MainWindow owner;

	DefaultAccountsDialogAction(MainWindow owner, String label, IShellProvider provider) {
		super(label, provider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell) {
		// The defaults are fetched when the dialog is built, not when the action is constructed.
		return new DefaultAccountsDialog(shell, owner.controller.getDefaults());
	}
}
