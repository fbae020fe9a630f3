/*
 * Passes a selection of the Next button on to the dialog's advance method, which decides what
 * happens; the event's details are not read.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Next confirms the current rows, or finishes the import once none are left.
 */
class NextButtonListener extends SelectionAdapter {
	final ImportFileDialog dialog;

	NextButtonListener(ImportFileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.advance();
	}
}
