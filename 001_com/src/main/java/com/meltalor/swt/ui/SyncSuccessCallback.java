/*
 * Handles a successful sync in order. It stores the user as the session and rebuilds the user id
 * panel, then remembers and fills in the display user name. It sets the default security button to
 * the inverse of IS_VAULT and finally shows the panel.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.network.auth.User;
import com.meltalor.ui.ResultHandler;

class SyncSuccessCallback extends ResultHandler {
	final WelcomeWindow dialog;

	SyncSuccessCallback(WelcomeWindow dialog) {
		this.dialog = dialog;
	}

	public void onSyncSuccess(User user) {
		dialog.session = user;
		// Runs before the user id field and security button are touched and before the panel is
		// shown.
		dialog.buildUserIdPanel();
		WelcomeWindow.rememberUserId(dialog, user.displayUserName);
		dialog.userIdField.setText(user.displayUserName);
		dialog.defaultSecurityButton.setSelection(!AppConstants.IS_VAULT);
		WelcomeWindow.showPage(dialog, dialog.userIdPanel);
	}

	public void handleResult(Object result) {
		onSyncSuccess((User) result);
	}
}
