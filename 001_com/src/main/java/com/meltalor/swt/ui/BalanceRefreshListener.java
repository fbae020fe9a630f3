/*
 * Calls showAccessSharedBusiness on the welcome window it was built with whenever any state change
 * fires; the event object is ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class BalanceRefreshListener implements StateListener {
	final WelcomeWindow dialog;

	BalanceRefreshListener(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(Object event) {
		dialog.showAccessSharedBusiness();
	}
}
