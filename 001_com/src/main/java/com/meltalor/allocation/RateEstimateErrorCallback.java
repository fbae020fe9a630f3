/*
 * Shown when the background rate fetch fails. It tells the user to type a rate by hand instead.
 */
package com.meltalor.allocation;

import com.meltalor.AppConstants;
import com.meltalor.ui.ResultHandler;

class RateEstimateErrorCallback extends ResultHandler {

	final ExchangeRateForm owner;

	RateEstimateErrorCallback(ExchangeRateForm owner) {
		super();
		this.owner = owner;
	}

	public void onError(RuntimeException e) {
		owner.getHost().messages
				.showError(
						AppConstants.APP_NAME
								+ " is unable to provide an exchange rate estimate. As an alternative, please enter an exchange rate.",
						"Error");
	}

	@Override
	public void handleResult(Object result) {
		// The exception is cast only to match onError's signature. Its details are not shown to
		// the user.
		onError((RuntimeException) result);
	}

}
