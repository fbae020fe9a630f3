/*
 * Logs in through WelcomeWindow.loginWithCode using the user id, password, token and progress
 * loader it was given, and returns the LoginResult from execute.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.AuthException;
import com.meltalor.network.auth.LoginResult;
import com.meltalor.ui.Operation;

class LoginTask implements Operation {
	final String userId;
	final String password;
	final String token;
	final ProgressLoader options;
	final WelcomeWindow dialog;

	LoginTask(WelcomeWindow dialog, String userId, String password, String token, ProgressLoader options) {
		this.dialog = dialog;
		this.userId = userId;
		this.password = password;
		this.token = token;
		this.options = options;
	}

	public LoginResult attemptLogin() {
		try {
			return WelcomeWindow.loginWithCode(dialog, userId, password, token, options);
		} catch (AuthException e) {
			// The checked AuthException is wrapped, and LoginErrorCallback recovers it through
			// getCause to pick a page.
			throw new RuntimeException(e);
		}
	}

	public Object execute() {
		return attemptLogin();
	}
}
