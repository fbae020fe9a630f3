/*
 * On any state change, calls openPendingBusiness with true as its last argument. It uses the
 * window's current pendingBusinessFile and pendingCreateFlag.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class EnabledStateListener2 implements StateListener {
	final WelcomeWindow dialog;

	EnabledStateListener2(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(Object event) {
		WelcomeWindow.openPendingBusiness(dialog, dialog.pendingBusinessFile, dialog.pendingCreateFlag, true);
	}
}
