/*
 * Handles a failed import in three steps: return the welcome window to the business setup panel,
 * log the exception, then show an error dialog. importErrorMessage chooses the dialog text from
 * the kind of failure. The page switch comes first, so the dialog opens over the setup panel.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.offline.DecryptionException;
import com.meltalor.ui.ResultHandler;
import com.meltalor.util.io.InvalidDataFileException;

class ImportFailureCallback extends ResultHandler {
	final WelcomeWindow dialog;

	ImportFailureCallback(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void onImportFailed(RuntimeException e) {
		WelcomeWindow.showPage(dialog, dialog.businessSetupPanel);
		Log.info("Failed to import file", e);
		MessageDialogs.showErrorMessage(dialog.getShell(), "Error", importErrorMessage(e));
	}

	private String importErrorMessage(RuntimeException e) {
		// The direct cause is checked before the exception itself. A DecryptionException cause
		// therefore wins even over an outer InvalidDataFileException, and its message quotes the
		// key id and version joined by a dash.
		if (e.getCause() instanceof DecryptionException) {
			DecryptionException de = (DecryptionException) e.getCause();
			return "You do not have permission to access this backup file (" + de.keyId + '-' + de.keyVersion + "). Please contact " + AppConstants.APP_NAME + " customer support for more information.";
		}
		if (e instanceof InvalidDataFileException)
			return "The selected file is not a valid " + AppConstants.APP_NAME + " data file";
		// Any other failure gets this generic text.
		return "Failed to import file";
	}

	public void handleResult(Object result) {
		onImportFailed((RuntimeException) result);
	}
}
