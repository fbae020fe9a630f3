/*
 * Selection listener that calls markUnconfirmed on the ImportFileDialog's importSession.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Back returns to the rows confirmed last.
 */
class BackButtonListener extends SelectionAdapter {
	final ImportFileDialog dialog;

	BackButtonListener(ImportFileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Each press makes one call on the session; the event is not read.
		dialog.importSession.markUnconfirmed();
	}
}
