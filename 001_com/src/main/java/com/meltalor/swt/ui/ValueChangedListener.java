package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Shows the setup page from the sign up parent when the state changes.
 */
class ValueChangedListener implements StateListener {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	ValueChangedListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void stateChanged(Object eventData) {
		// The state data is ignored; the setup page always opens from the sign up parent.
		window.showSetupPageFrom(window.openBusinessPanel);
	}
}
