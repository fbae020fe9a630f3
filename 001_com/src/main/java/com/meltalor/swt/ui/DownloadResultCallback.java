/*
 * Handles a finished download by opening the business at the returned CompanySummary through
 * WelcomeWindow.openBusinessAt, with null as the last argument.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.CompanySummary;
import com.meltalor.ui.ResultHandler;

class DownloadResultCallback extends ResultHandler {
	final WelcomeWindow dialog;

	DownloadResultCallback(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void onDownloaded(CompanySummary result) {
		WelcomeWindow.openBusinessAt(dialog, result, null);
	}

	/**
	 * A result that is not a CompanySummary fails here with a ClassCastException.
	 */
	public void handleResult(Object result) {
		onDownloaded((CompanySummary) result);
	}
}
