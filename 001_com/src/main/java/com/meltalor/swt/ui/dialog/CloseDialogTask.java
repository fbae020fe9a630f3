package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Task to close the browser dialog unless the URL pane is showing.
 *
 */
class CloseDialogTask implements Runnable {
	private final BrowserOpenDialog owner;

	CloseDialogTask(BrowserOpenDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final Shell shell = this.owner.getShell();
		
		// The shell may already be gone if the user closed the dialog within the five seconds.
		if (shell != null && !shell.isDisposed() && this.owner.stackLayout.topControl != this.owner.urlPane) {
			this.owner.close();
		}
	}
}
