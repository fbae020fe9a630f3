/*
 * Handles a failed recovery request. It resets the recovery page first, then rethrows when there
 * is no cause. Otherwise it shows the invalid reset code or wrong computer message, depending on
 * the cause's type.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.recovery.RecoveryConflictException;
import com.meltalor.network.recovery.RecoveryException;
import com.meltalor.ui.ResultHandler;

class RecoveryErrorCallback extends ResultHandler {
	final WelcomeWindow dialog;

	RecoveryErrorCallback(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void onRecoveryError(RuntimeException e) {
		dialog.resetRecoveryPage();
		// An exception with no cause is rethrown only after the page reset above.
		if (e.getCause() == null)
			throw e;
		if (e.getCause() instanceof RecoveryException)
			dialog.showInvalidResetCode();
		else if (e.getCause() instanceof RecoveryConflictException)
			dialog.showWrongComputer();
	}

	public void handleResult(Object result) {
		onRecoveryError((RuntimeException) result);
	}
}
