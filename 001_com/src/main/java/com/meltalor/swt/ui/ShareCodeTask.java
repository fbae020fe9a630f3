/*
 * Accepts a sharing code for the window's session and returns the CompanySummary. The session is
 * read when the task runs, not when it is built.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.sharing.SharingException;
import com.meltalor.network.sharing.SharingService;
import com.meltalor.ui.Operation;

class ShareCodeTask implements Operation {
	final String shareCode;
	final WelcomeWindow dialog;

	ShareCodeTask(WelcomeWindow dialog, String shareCode) {
		this.dialog = dialog;
		this.shareCode = shareCode;
	}

	public CompanySummary fetchShare() {
		try {
			return SharingService.acceptSharing(shareCode, dialog.session);
		} catch (SharingException e) {
			// Wrapping lets ShareCodeErrorCallback recognise the SharingException through
			// getCause.
			throw new RuntimeException(e);
		}
	}

	public Object execute() {
		return fetchShare();
	}
}
