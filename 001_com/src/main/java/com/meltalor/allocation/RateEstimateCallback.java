/*
 * Passes a fetched rate back to its form, together with the currency that was requested when the
 * fetch began.
 */
package com.meltalor.allocation;

import com.meltalor.business.Currency;
import com.meltalor.ui.ResultHandler;

import java.math.BigDecimal;

class RateEstimateCallback extends ResultHandler {

	final Currency currency;
	final ExchangeRateForm owner;

	RateEstimateCallback(ExchangeRateForm owner, Currency currency) {
		super();
		this.owner = owner;
		this.currency = currency;
	}

	public void onRate(BigDecimal result) {
		// The form applies the rate, writes the estimate note and fires its currency events.
		owner.onRateFetched(result, currency);
	}

	@Override
	public void handleResult(Object result) {
		onRate((BigDecimal) result);
	}

}
