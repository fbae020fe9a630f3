/*
 * Passes each event it receives on to the view's showChecked, which handles a row being filled.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sets the check box of each row the virtual table fills.
 */
class SetDataListener implements Listener {
	final TransactionTable view;

	SetDataListener(TransactionTable view) {
		this.view = view;
	}

	public void handleEvent(Event event) {
		view.showChecked(event);
	}
}
