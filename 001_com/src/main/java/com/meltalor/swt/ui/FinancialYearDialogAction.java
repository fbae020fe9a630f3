/*
 * A dialog action that opens the financial year dialog with the controller's financial year
 * editor.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.FinancialYearDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class FinancialYearDialogAction extends DialogAction {
	final MainWindow owner;

	FinancialYearDialogAction(MainWindow owner, String label, IShellProvider provider) {
		super(label, provider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell) {
		// The editor is fetched when the dialog is built, so each opening gets the controller's
		// current editor.
		return new FinancialYearDialog(shell, owner.controller.getFinancialYearEditor());
	}
}
