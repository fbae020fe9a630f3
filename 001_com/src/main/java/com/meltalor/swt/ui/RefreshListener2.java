/*
 * On any state change, calls showResetPasswordPage on the welcome window; the event object is
 * ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class RefreshListener2 implements StateListener {
	final WelcomeWindow dialog;

	RefreshListener2(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(Object event) {
		dialog.showResetPasswordPage();
	}
}
