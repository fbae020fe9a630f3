/*
 * Stores a successful recovery result in the window's recoveryState, then calls showRecoveryPage
 * with true. The state is therefore set before the page is shown.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.recovery.RecoveryResult;
import com.meltalor.ui.ResultHandler;

class RecoveryResultCallback extends ResultHandler {
	final WelcomeWindow dialog;

	RecoveryResultCallback(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void onRecoveryResult(RecoveryResult result) {
		dialog.recoveryState = result;
		WelcomeWindow.showRecoveryPage(dialog, true);
	}

	public void handleResult(Object result) {
		onRecoveryResult((RecoveryResult) result);
	}
}
