/*
 * A dialog action that opens the business logo dialog for the file the main window's controller
 * currently has loaded.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.BusinessLogoDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class BusinessLogoDialogAction extends DialogAction {
	final MainWindow owner;

	BusinessLogoDialogAction(MainWindow owner, String label, IShellProvider provider) {
		super(label, provider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell) {
		// The file info is read each time a dialog is built, so it reflects whichever file is open
		// at that moment.
		return BusinessLogoDialog.openLogoDialog(shell, owner.controller.getCurrentFileInfo());
	}
	}
