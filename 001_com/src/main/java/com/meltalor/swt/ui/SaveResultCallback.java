/*
 * Adds the saved company summary to the current session, then opens the business at it with null
 * as the last argument. The session already lists the company when openBusinessAt runs.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.CompanySummary;
import com.meltalor.ui.ResultHandler;

class SaveResultCallback extends ResultHandler {
	final WelcomeWindow dialog;

	SaveResultCallback(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void onSaved(CompanySummary summary) {
		dialog.session.addCompany(summary);
		WelcomeWindow.openBusinessAt(dialog, summary, null);
	}

	public void handleResult(Object result) {
		onSaved((CompanySummary) result);
	}
}
