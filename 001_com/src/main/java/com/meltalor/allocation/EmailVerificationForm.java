/*
 * Holds the state for a dialog that confirms an email address by code. The constructor rejects a
 * null host or email. validateCode runs the check on a background task. The callback shows the
 * outcome and fires the results list with the draft when it succeeds.
 */
package com.meltalor.allocation;

import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.io.LineBreakConstants;

import org.apache.commons.lang.Validate;

public class EmailVerificationForm implements ContextOwner {

	DialogContext host;
	String email;
	/**
	 * Fired with the validated EmailDraft. It is exposed as a ChangeSource so that callers can
	 * only listen to it.
	 */
	ListenerList results = new ListenerList();

	@Override
	public DialogContext getHost() {
		return host;
	}

	public EmailVerificationForm(DialogContext host, String email) {
		Validate.notNull(email);
		Validate.notNull(host);

		this.email = email;
		this.host = host;
	}

	public ChangeSource getResults() {
		return results;
	}

	public String getPrompt() {
		return "To continue, we must verify that you own the email address "
				+ '"' + email + '"' + '.'
				+ LineBreakConstants.SYSTEM_LINE_BREAK
				+ LineBreakConstants.SYSTEM_LINE_BREAK
				+ "We have just sent you an email containing a verification code; please enter it below.";
	}

	public void validateCode(String code) {
		// Each call starts a new task with its own callback. Submitting twice runs two independent
		// checks, and each check reports on its own.
		BackgroundTask task = host.taskRunner.newTask(false);
		task.addListener(new EmailValidatedCallback(this));
		task.startOperation(new CodeVerifyTask(this, code));
	}

}
