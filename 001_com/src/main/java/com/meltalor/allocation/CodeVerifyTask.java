/*
 * Runs in the background to ask the owning form's host email service to check a typed code against
 * the form's email address. Its result is the email draft that the service returns.
 */
package com.meltalor.allocation;

import com.meltalor.email.EmailDraft;
import com.meltalor.ui.Operation;

class CodeVerifyTask implements Operation {

	final String code;
	final EmailVerificationForm form;

	CodeVerifyTask(EmailVerificationForm owner, String code) {
		this.form = owner;
		this.code = code;
	}

	public EmailDraft verify() {
		return form.host.emailService.verifyCode(form.email, code);
	}

	@Override
	public Object execute() {
		return verify();
	}

}
