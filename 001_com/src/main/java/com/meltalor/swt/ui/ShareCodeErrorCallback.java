/*
 * Handles a failed sharing code by first returning to the shared access panel. A SharingException
 * cause then shows an incorrect-or-expired code message; any other failure is rethrown after the
 * page change.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.sharing.SharingException;
import com.meltalor.ui.ResultHandler;

class ShareCodeErrorCallback extends ResultHandler {
	final WelcomeWindow dialog;

	ShareCodeErrorCallback(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void onShareError(RuntimeException e) {
		WelcomeWindow.showPage(dialog, dialog.sharedAccessPanel);
		if (e.getCause() instanceof SharingException)
			MessageDialogs.showErrorMessage(dialog.getShell(), "Oops", "You typed an incorrect or expired sharing code. Please check the code and try again.");
		else
			throw e;
	}

	public void handleResult(Object result) {
		onShareError((RuntimeException) result);
	}
}
