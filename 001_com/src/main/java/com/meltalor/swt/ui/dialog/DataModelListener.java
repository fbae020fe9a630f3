/*
 * Calls the dialog's updateView on every state change, ignoring the argument.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Shows the import session's rows and current type again whenever they change.
 */
class DataModelListener implements StateListener {
	final ImportFileDialog dialog;

	DataModelListener(ImportFileDialog dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(Object args) {
		// Skips the refresh before the shell exists or once it is disposed, when there are no
		// widgets to update.
		if (dialog.getShell() != null && !dialog.getShell().isDisposed())
			dialog.updateView();
	}
}
