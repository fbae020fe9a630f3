/*
 * Shows the page held in the window's returnPage field on any state change. That field is read
 * when the event fires, not when the listener is built.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class ClearBusyListener implements StateListener {
	final WelcomeWindow dialog;

	ClearBusyListener(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(Object event) {
		WelcomeWindow.showPage(dialog, dialog.returnPage);
	}
}
