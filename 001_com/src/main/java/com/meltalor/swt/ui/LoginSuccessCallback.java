/*
 * Handles a successful login in three stages. It clears the password field (and the verification
 * code when rememberUser is set) and remembers the user name. It then copies values from the
 * LoginResult onto the window, and finally picks the next screen from the days to expiry and the
 * amount due.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.LoginResult;
import com.meltalor.ui.ResultHandler;

class LoginSuccessCallback extends ResultHandler {
	final boolean rememberUser;
	final String userName;
	final WelcomeWindow dialog;

	LoginSuccessCallback(WelcomeWindow dialog, boolean rememberUser, String userName) {
		this.dialog = dialog;
		this.rememberUser = rememberUser;
		this.userName = userName;
	}

	public void onLoginSuccess(LoginResult event) {
		dialog.loginPasswordField.setText("");
		if (this.rememberUser)
			dialog.verificationCodeField.setText("");
		WelcomeWindow.rememberUserId(dialog, this.userName);

		//show notifications then advance to the next important screen
		dialog.session = event.user;
		dialog.awaitingMarketing = event.allowMarketingNotSet;
		dialog.useLastSession = event.agreedToNewPrivacyPolicy;
		dialog.cloudSetup = event.hasAcceptedTerms;
		dialog.expiryBlank = event.isNewSignup;
		// With days left, the trial notice is shown unless skipTrialMessage is set; for example,
		// daysToExpiry 5 with skipTrialMessage false calls showTrialExpiry. At 0 or below, a zero
		// amount due goes straight to navigateAfterLogin; otherwise the amount due details are
		// shown.
		if (event.daysToExpiry > 0) {
			if (event.skipTrialMessage)
				dialog.navigateAfterLogin(event.showWhatsNew);
			else
				WelcomeWindow.showTrialExpiry(dialog, event.daysToExpiry, event.showWhatsNew);
		} else {
			if (event.amountDueDetails.amountDue.isZero())
				dialog.navigateAfterLogin(event.showWhatsNew);
			else
				WelcomeWindow.showAmountDueDetails(dialog, event.amountDueDetails, true, event.showWhatsNew);
		}
	}

	public void handleResult(Object result) {
		onLoginSuccess((LoginResult) result);
	}
}
