/*
 * Holds a ConfirmDialog, a message and a title, and when run passes them to the dialog's
 * showMessageBox with SWT.ICON_ERROR, so the message box can be queued as a Runnable.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;

/**
 * Shows the message on the display thread, with the error icon.
 */
class MessageRunnable implements Runnable {
	final ConfirmDialog owner;
	final String message;
	final String title;

	MessageRunnable(ConfirmDialog owner, String message, String title) {
		this.owner = owner;
		this.message = message;
		this.title = title;
	}

	@Override
	public void run() {
		owner.showMessageBox(message, title, SWT.ICON_ERROR);
	}
}
