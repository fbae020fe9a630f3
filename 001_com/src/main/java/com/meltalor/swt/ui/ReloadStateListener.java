package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Removes the selected business whenever the watched state changes; event data is ignored.
 */
class ReloadStateListener implements StateListener {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	ReloadStateListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void stateChanged(Object eventData) {
		window.removeSelectedBusiness();
	}
}
