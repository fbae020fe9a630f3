/*
 * Sets the window's return code to 3 before closing it, so the code is in place when the window
 * closes.
 */
package com.meltalor.swt.ui;

class CloseDialogTask implements Runnable {
	final WelcomeWindow dialog;

	CloseDialogTask(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.setReturnCode(3);
		dialog.close();
	}
}
