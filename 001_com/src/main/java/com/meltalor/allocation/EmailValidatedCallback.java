/*
 * Receives the outcome of a code check for an EmailVerificationForm and tells the user whether the
 * code was accepted.
 */
package com.meltalor.allocation;

import com.meltalor.email.EmailDraft;
import com.meltalor.ui.ResultHandler;

class EmailValidatedCallback extends ResultHandler {

	final EmailVerificationForm owner;

	EmailValidatedCallback(EmailVerificationForm owner) {
		super();
		this.owner = owner;
	}

	public void onValidated(EmailDraft result) {
		// A null draft means the code was not accepted. An error is shown and no listener is
		// fired, so the user can enter another code on the same form.
		if (result == null) {
			owner.host.messages.showError(
					"Incorrect validation codec.  Please try again.", "Error");
		} else {
			owner.host.messages
					.showInfo("Thanks! Your email address was successfully validated.",
							"Success");
			// Listeners registered through getResults get the validated draft only after the
			// success message has been shown.
			owner.results.fire(result);
		}
	}

	@Override
	public void handleResult(Object result) {
		onValidated((EmailDraft) result);
	}

}
