/*
 * On any state change, calls openPendingBusiness with false as its last argument. The
 * pendingBusinessFile and pendingCreateFlag values are read at event time. EnabledStateListener2
 * differs only by passing true.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class DisabledStateListener implements StateListener {
	final WelcomeWindow dialog;

	DisabledStateListener(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(Object event) {
		WelcomeWindow.openPendingBusiness(dialog, dialog.pendingBusinessFile, dialog.pendingCreateFlag, false);
	}
}
