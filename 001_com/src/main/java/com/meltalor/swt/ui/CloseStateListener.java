package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Returns to the business list on any change of the watched state.
 */
class CloseStateListener implements StateListener {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	CloseStateListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void stateChanged(Object eventData) {
		window.showBusinessList();
	}
}
