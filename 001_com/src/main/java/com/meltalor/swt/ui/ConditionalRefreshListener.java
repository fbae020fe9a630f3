package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Opens account settings on any state change, but only when the account validates.
 */
class ConditionalRefreshListener implements StateListener {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	ConditionalRefreshListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void stateChanged(Object eventData) {
		if (window.validateAccount())
			window.showAccountSettings(false);
	}
}
