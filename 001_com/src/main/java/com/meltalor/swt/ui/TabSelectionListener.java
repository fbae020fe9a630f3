package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Calls showGdprPage on any selection of the linked widget, ignoring the event.
 */
class TabSelectionListener extends SelectionAdapter {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	TabSelectionListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		window.showGdprPage();
	}
}
