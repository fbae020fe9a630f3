/*
 * Runs the main window's backup, then closes the window with return code 2.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;

class ConfirmAction extends Action {
	final MainWindow owner;

	ConfirmAction(MainWindow owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.runBackup();
		owner.setReturnCode(2);
		owner.close();
	}
}
