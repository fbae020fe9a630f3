/*
 * On any state change, switches the welcome window to its business setup panel through the static
 * showPage helper, ignoring the event.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class ClearFieldListener implements StateListener {
	final WelcomeWindow dialog;

	ClearFieldListener(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(Object event) {
		WelcomeWindow.showPage(dialog, dialog.businessSetupPanel);
	}
}
