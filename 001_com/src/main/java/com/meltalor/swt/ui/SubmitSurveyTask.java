/*
 * Creates a user through NetClient.createUser and returns the User. It passes the given request
 * and user id, the fixed value NO_SURVEY, and the flag.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.ui.Operation;

class SubmitSurveyTask implements Operation {
	final UserInfo request;
	final String userId;
	final boolean flag;
	final WelcomeWindow dialog;

	SubmitSurveyTask(WelcomeWindow dialog, UserInfo request, String userId, boolean flag) {
		this.dialog = dialog;
		this.request = request;
		this.userId = userId;
		this.flag = flag;
	}

	public User submitSurvey() {
		// The registration key is read from the window when the task runs, not when it is built.
		String registrationKey = dialog.readRegistrationKey();
		return NetClient.createUser(request, userId, "NO_SURVEY", registrationKey, flag);
	}

	public Object execute() {
		return submitSurvey();
	}
}
