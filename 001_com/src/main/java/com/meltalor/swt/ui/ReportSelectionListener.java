package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Loads the card details page.
 */
class ReportSelectionListener extends SelectionAdapter {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	ReportSelectionListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Each selection loads the card details page; the event is not inspected.
		window.loadCardDetailsPage();
	}
}
