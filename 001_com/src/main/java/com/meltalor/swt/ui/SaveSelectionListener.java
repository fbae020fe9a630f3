package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the business chooser when selected.
 */
class SaveSelectionListener extends SelectionAdapter {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	SaveSelectionListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// Each selection opens the business chooser; nothing in the event changes the outcome.
		window.openBusinessChooser();
	}
}
