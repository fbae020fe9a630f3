/*
 * Exception handler whose dialogs are parented to whatever MainWindow.getDialogShell returns at
 * the moment of the error.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Shell;

/**
 * Shows uncaught errors above the main window's current dialog.
 */
class ShellProvider extends ExceptionDialogHandler {
	final MainWindow window;

	ShellProvider(MainWindow window) {
		this.window = window;
	}

	@Override
	protected Shell getParentShell() {
		return window.getDialogShell();
	}
}
