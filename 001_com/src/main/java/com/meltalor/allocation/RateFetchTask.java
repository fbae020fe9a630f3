/*
 * Asks the exchange-rate service for one rate. It sends the form's base currency, the target
 * currency and the invoice date as request headers, then reads the rate from a response header.
 */
package com.meltalor.allocation;

import app.date.DateFormatter;

import com.meltalor.business.Currency;
import com.meltalor.http.HttpPost;
import com.meltalor.http.HttpResponse2;
import com.meltalor.ui.Operation;
import com.meltalor.util.io.BillingTransport;

import java.math.BigDecimal;

class RateFetchTask implements Operation {

	final Currency currency;
	final ExchangeRateForm owner;

	RateFetchTask(ExchangeRateForm owner, Currency currency) {
		this.owner = owner;
		this.currency = currency;
	}

	public BigDecimal fetchRate() {
		HttpPost request = ExchangeRateForm.rateService
				.newRequest(ExchangeRateForm.EXCHANGE_RATE_URL);

		try {
			// The date is sent as year-month-day text taken from the invoice, so the rate matches
			// the transaction date and not today.
			request.setHeader("netclient.ccy_base", owner.baseCurrency.name());
			request.setHeader("netclient.ccy_target", currency.name());
			request.setHeader("netclient.ccy_rate_date",
					new DateFormatter("yyyy-MM-dd").format(owner.transaction
							.getDate()));

			HttpResponse2 response = BillingTransport.transport.send(request);
			// A header that is missing or not a number makes the BigDecimal constructor throw. The
			// task then fails and its error handler runs.
			return new BigDecimal(
					response.getHeader("netclient.exchange_rate"));
		} finally {
			// The request is released even when sending or parsing fails, so it is never left
			// held.
			request.release();
		}
	}

	@Override
	public Object execute() {
		return fetchRate();
	}

}
