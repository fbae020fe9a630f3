package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.DefaultDateDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class OptionsDialogAction extends DialogAction {
	final MainWindow owner;

	OptionsDialogAction(MainWindow owner, String label, IShellProvider provider) {
		super(label, provider);
		this.owner = owner;
	}

	@Override
	protected Dialog createDialog(Shell shell) {
		// The use-recent-date flag is read once, when the dialog is built.
		boolean useRecentDate= owner.controller.isUseRecentDate();
		DefaultDateDialog dialog= new DefaultDateDialog(shell, useRecentDate);
		// Changes to the dialog's default-date value are forwarded to the controller's
		// use-recent-date flag.
		dialog.getDefaultDate()
			.addListener(new BooleanChangeListener(this));
		return dialog;
	}

	}
