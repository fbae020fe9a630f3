package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Loads the billing details when selected.
 */
class OpenSelectionListener extends SelectionAdapter {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	OpenSelectionListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Any selection of the linked widget starts loading billing details; the event is not
		// inspected.
		window.loadBillingDetails();
	}
}
