/*
 * Reacts to a failed login. When the direct cause is an AuthException, its error type chooses a
 * page and, for most types, an error dialog. Otherwise the page depends on rememberUser and the
 * exception is rethrown.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.network.auth.AuthException;
import com.meltalor.ui.ResultHandler;

class LoginErrorCallback extends ResultHandler {
	final boolean rememberUser;
	final WelcomeWindow dialog;

	LoginErrorCallback(WelcomeWindow dialog, boolean rememberUser) {
		this.dialog = dialog;
		this.rememberUser = rememberUser;
	}

	public void onLoginError(RuntimeException e) {
		// Only the direct cause is checked; an AuthException nested deeper falls through to the
		// else branch.
		if (e.getCause() instanceof AuthException) {
			AuthException ae = (AuthException) e.getCause();
			System.out.println("Auth error is=" + ae.errorType);
			// Each case shows its page before any dialog, so the message opens over the page where
			// the user retries. TWO_FACTOR_AUTH_REQUIRED shows the two-factor page with no
			// message.
			switch (ae.errorType) {
				case INCORRECT_USER_ID_OR_PASSWORD:
					dialog.showLoginPageNow();
					MessageDialogs.showErrorMessage(dialog.getShell(), "Login Failed", "Incorrect user ID or password - please try again.");
					break;
				case MAIN_AUTH_LOCKED:
					dialog.showLoginPageNow();
					MessageDialogs.showErrorMessage(dialog.getShell(), "Account Locked", "Your account has been locked due to too many failed login attempts. Please contact " + AppConstants.APP_NAME + " customer support to unlock this account");
					break;
				case TWO_FACTOR_AUTH_REQUIRED:
					dialog.showTwoFactorPage();
					break;
				case TWO_FACTOR_AUTH_FAILED:
					dialog.showTwoFactorPage();
					MessageDialogs.showErrorMessage(dialog.getShell(), "Invalid Code", "Invalid 2-step validation code - please try again.");
					break;
				case TWO_FACTOR_AUTH_LOCKED:
					dialog.showTwoFactorPage();
					MessageDialogs.showErrorMessage(dialog.getShell(), "Account Locked", "Your account has been locked due to too many failed login attempts. Please contact " + AppConstants.APP_NAME + " customer support to unlock this account");
					break;
				// Any error type not listed above ends in a RuntimeException instead of a page
				// change.
				default:
					throw new RuntimeException("Shouldn't get here");
			}
		} else {
			// With rememberUser set, the two-factor page is shown; otherwise the login page is
			// shown. The original exception is rethrown after the page change, so callers still
			// see the failure.
			if (rememberUser)
				dialog.showTwoFactorPage();
			else
				dialog.showLoginPageNow();
			throw e;
		}
	}

	public void handleResult(Object result) {
		onLoginError((RuntimeException) result);
	}
}
