package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Opens the selected business when the state changes.
 */
class ApplyChangesListener implements StateListener {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	ApplyChangesListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void stateChanged(Object eventData) {
		// Opens whichever business is selected when the state changes; event data is ignored.
		window.openSelectedBusiness();
	}
}
