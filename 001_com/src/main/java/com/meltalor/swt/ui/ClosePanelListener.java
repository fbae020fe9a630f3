package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Shows the reset password page when the linked event occurs.
 */
class ClosePanelListener implements Listener {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener
	 * @param window Outer class instance
	 */
	ClosePanelListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void handleEvent(Event event) {
		// The event contents are ignored; every event wired here opens the reset password page.
		window.showResetPasswordPage();
	}
}
