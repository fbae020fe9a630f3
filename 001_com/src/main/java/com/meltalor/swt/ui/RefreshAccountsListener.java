/*
 * On any state change, calls importBusinessFile on the welcome window; the event object is
 * ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class RefreshAccountsListener implements StateListener {
	final WelcomeWindow dialog;

	RefreshAccountsListener(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(Object event) {
		dialog.importBusinessFile();
	}
}
