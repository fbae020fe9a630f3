/*
 * On any state change, calls editBusinessSettings on the welcome window, ignoring the event.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class ReloadListener implements StateListener {
	final WelcomeWindow dialog;

	ReloadListener(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(Object event) {
		dialog.editBusinessSettings();
	}
}
