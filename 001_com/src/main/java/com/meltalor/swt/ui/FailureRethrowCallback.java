/*
 * Returns the welcome window to its create account panel, then rethrows the same exception. The
 * page switch therefore happens before the failure propagates.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

class FailureRethrowCallback extends ResultHandler {
	final WelcomeWindow dialog;

	FailureRethrowCallback(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void onError(RuntimeException e) {
		WelcomeWindow.showPage(dialog, dialog.createAccountPanel);
		throw e;
	}

	public void handleResult(Object result) {
		onError((RuntimeException) result);
	}
}
