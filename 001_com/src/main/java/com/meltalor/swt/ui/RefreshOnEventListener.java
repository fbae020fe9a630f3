package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Switches to the login page whenever the linked event occurs.
 */
class RefreshOnEventListener implements Listener {
	/** Outer class instance. */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	RefreshOnEventListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void handleEvent(Event event) {
		// Any event wired to this listener lands on the login page; the event itself is ignored.
		window.showPage(window.loginPanel);
	}
}
