/*
 * Closes an ImportFileDialog through superClose whenever the watched state changes, and skips the
 * close when the dialog has no shell.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Closes the import dialog when its session ends.
 */
class ValidationListener implements StateListener {
	final ImportFileDialog dialog;

	ValidationListener(ImportFileDialog dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(Object args) {
		// The session fires this once it has finished or been cancelled.
		if (dialog.getShell() != null)
			dialog.superClose();
	}
}
