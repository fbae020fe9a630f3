package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Logs us out when the state changes.
 */
class ContentChangedListener implements StateListener {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	ContentChangedListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void stateChanged(Object eventData) {
		// Logs out immediately, not on exit, on any change of the watched state.
		window.logOutNow();
	}
}
