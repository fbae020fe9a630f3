/*
 * Reacts to the "click here" link on the browser dialog's loading pane by asking the dialog to
 * switch to its URL pane.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BrowserLinkListener extends SelectionAdapter {
	final BrowserOpenDialog owner;

	BrowserLinkListener(BrowserOpenDialog browserOpenDialog) {
		this.owner = browserOpenDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
		this.owner.showUrlPane();
	}
}
