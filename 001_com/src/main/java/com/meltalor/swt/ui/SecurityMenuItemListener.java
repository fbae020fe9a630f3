/*
 * Menu listener bound to one WelcomeWindow. Every selection calls that window's
 * showSecurityOptions, and no other state is kept.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Shows the security options when selected.
 */
class SecurityMenuItemListener extends SelectionAdapter {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	SecurityMenuItemListener(WelcomeWindow window) {
		// The window is fixed for the listener's lifetime; it is set only here.
		this.window = window;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// Always passes false to the security options call; the selection event itself is not
		// read.
		window.showSecurityOptions(false);
	}
}
