/*
 * A dialog action that opens the email template dialog as a child of the given shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.EmailTemplateDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class EmailTemplateDialogAction extends DialogAction {
	final MainWindow owner;

	EmailTemplateDialogAction(MainWindow owner, String label, IShellProvider provider) {
		super(label, provider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell) {
		// Only the parent shell is passed; no controller data goes into this dialog.
		return new EmailTemplateDialog(shell);
	}
}
