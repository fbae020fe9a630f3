package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Shows the business list page when the state changes.
 */
class WindowRefreshListener implements StateListener {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	WindowRefreshListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void stateChanged(Object eventData) {
		// The state data is ignored; any change returns to the business list page.
		window.showPage(window.openBusinessPanel);
	}
}
