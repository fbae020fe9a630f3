/*
 * Edits a foreign-currency rate for one invoice, using three text fields that can each be invalid.
 * The currency code, the rate and the estimated total are linked. Setting a currency starts a
 * background fetch of the rate, and its callback fills the rate and the estimate. Setting a rate
 * recomputes the estimate, and setting an estimate recomputes the rate. Each of these fires
 * currencyEvents so that the view can refresh. save checks the fields and then fires rateEvents
 * with the new override.
 */
package com.meltalor.allocation;

import com.meltalor.UrlConstants;
import com.meltalor.business.Currency;
import com.meltalor.business.ExchangeRate;
import com.meltalor.business.Invoice2;
import com.meltalor.http.RequestFactory;
import com.meltalor.platform.Platform;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;

import org.apache.commons.lang.Validate;

public class ExchangeRateForm implements ContextOwner {

	static final String EXCHANGE_RATE_URL = UrlConstants
			.getNetclientServerUrl()
			+ "exchangeRate";

	private DialogContext host;
	private String currencyCode;
	private ListenerList currencyEvents;
	private ListenerList rateEvents;

	/**
	 * Set by any edit, or by a fetched rate. It is cleared only by reset(false). save builds an
	 * override only when it is set.
	 */
	private boolean dirty;
	private String rate;
	private String estimate;
	Invoice2 transaction;
	private String note;
	final Currency baseCurrency;
	static final RequestFactory rateService = Platform.requestFactory;

	public ExchangeRateForm(DialogContext host, Invoice2 transaction,
			Currency baseCurrency) {
		this.currencyCode = "";
		this.currencyEvents = new ListenerList();
		this.rateEvents = new ListenerList();
		this.dirty = false;
		this.rate = "";
		this.estimate = "";
		this.note = "";

		Validate.notNull(host);
		Validate.notNull(transaction);

		this.host = host;
		this.transaction = transaction;
		this.baseCurrency = baseCurrency;

		// apply the existing rate if there is one
		ExchangeRate override = transaction.getOverrideRate();
		// setRate marks the form dirty, so a form opened with an existing override saves it again
		// even when nothing is edited.
		if (override != null) {
			this.currencyCode = override.currency.name();
			setRate(override.rate.toPlainString());
		}
	}

	private boolean hasCurrency() {
		return baseCurrency != null;
	}

	@Override
	public DialogContext getHost() {
		return host;
	}

	public void setCurrencyCode(String code) {
		// Passing the current code again changes nothing and fires no event.
		if (code.equals(this.currencyCode)) {
			return;
		}

		this.currencyCode = code;
		dirty = true;
		Currency currency = parseCurrency();

		// An unknown code still marks the form dirty and fires events. It does not clear the rate
		// or estimate and starts no fetch.
		if (currency != null) {
			rate = "";
			estimate = "";

			// beginning updating the exchange rate
			startRateFetch(currency);
		}

		// reflect new currency
		currencyEvents.fire();
	}

	/**
	 * Returns null for any text that is not a Currency constant name, including the empty string
	 * after reset.
	 */
	private Currency parseCurrency() {
		try {
			return Currency.valueOf(currencyCode);
		} catch (IllegalArgumentException e) {
			// invalid currency code
			return null;
		}
	}

	private void startRateFetch(Currency currency) {
		// avoid fetching rates if don't have a currency to compare against
		if (!hasCurrency()) {
			return;
		}

		BackgroundTask task = host.taskRunner.newTask(false);
		task.setStatusMessage("Getting Rate");
		// The callbacks get the currency that was requested, not the one current when the reply
		// arrives. A late reply can therefore write a rate for a currency that has since been
		// changed.
		task.addListener(new RateEstimateCallback(this, currency));
		task.setExceptionHandler(new RateEstimateErrorCallback(this));
		task.startOperation(new RateFetchTask(this, currency));
	}

	protected void onRateFetched(BigDecimal rate, Currency currency) {
		applyRate(rate.toPlainString());
		// The note is set after applyRate, so it survives, unlike setRate, which clears it. Any
		// manual edit of the rate or estimate clears it again.
		note = "Estimated " + currency + "/" + baseCurrency + " rate as at "
				+ Formats.formatDate(transaction.getDate());
		currencyEvents.fire();
	}

	public ChangeSource getCurrencyEvents() {
		return currencyEvents;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * The dirty flag is taken from the caller. reset(true) therefore leaves an empty form that
	 * save will reject as having an invalid currency.
	 */
	public void reset(boolean dirty) {
		this.dirty = dirty;

		this.currencyCode = "";
		this.rate = "";
		this.estimate = "";
		this.note = "";

		currencyEvents.fire();
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate_) {
		// The same text is ignored, so a view echoing the value back does not loop through events.
		if (rate_.equals(rate)) {
			return;
		}

		applyRate(rate_);
		note = "";
		currencyEvents.fire();
	}

	private void applyRate(String text) {
		dirty = true;
		rate = text;
		recalculateEstimate();
	}

	/**
	 * Converts the invoice's base total at the parsed rate and formats it in the selected
	 * currency. If either the rate or the currency does not parse, the previous estimate text is
	 * left unchanged.
	 */
	private void recalculateEstimate() {
		BigDecimal rate_ = parseRate();
		Currency currency = parseCurrency();

		if (rate_ != null && currency != null) {
			estimate = Formats.formatWithCurrency(currency,
					Invoice2.convertAtRate(transaction.getBaseTotal(), rate_),
					transaction.isAmountReversed());
		}
	}

	/**
	 * The reverse of recalculateEstimate: the estimate divided by the signed invoice total, kept
	 * to 6 decimal places with half-even rounding. For example, an estimate of 110.00 on a total
	 * of 100 gives a rate of 1.100000. The rate is left unchanged when the estimate or currency
	 * cannot be read.
	 */
	private void recalculateRate() {
		Currency currency = parseCurrency();
		BigDecimal estimated = parseEstimate();

		if (estimated != null && currency != null) {
			BigDecimal foreignCopy = estimated;
			BigDecimal localCopy = transaction.getTotal().applySign(
					transaction.isAmountReversed());

			BigDecimal divide = foreignCopy.divide(localCopy, 6,
					RoundingMode.HALF_EVEN);
			rate = divide.toPlainString();
		}
	}

	/**
	 * First tries the currency's own format. If that fails, it tries a format with an empty
	 * currency symbol, so that a bare number such as 250.00 is still read.
	 */
	private BigDecimal parseEstimate() {
		Currency currency = parseCurrency();

		if (currency == null) {
			return null;
		}

		try {
			DecimalFormat inputFormat = Formats.currencyFormat(currency);
			return (BigDecimal) inputFormat.parse(estimate);
		} catch (ParseException e) {
			// ignore
		}

		try {
			return (BigDecimal) Formats.withCurrencySymbol("").parse(estimate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * An empty or non-numeric rate, for example after reset, becomes null rather than throwing.
	 */
	private BigDecimal parseRate() {
		try {
			return new BigDecimal(rate);
		} catch (NumberFormatException e) {
			// illegal format
			return null;
		}
	}

	public String getEstimate() {
		return estimate;
	}

	public void setEstimate(String text) {
		if (text.equals(estimate)) {
			return;
		}

		dirty = true;
		estimate = text;
		note = "";
		recalculateRate();
		currencyEvents.fire();
	}

	public boolean canFetchRate() {
		return hasCurrency() && parseCurrency() != null;
	}

	public void fetchEstimate() {
		// Throws IllegalArgumentException when there is no base currency or the code is unknown.
		// The view should check canFetchRate first.
		Validate.isTrue(canFetchRate());

		Currency currency = parseCurrency();
		if (currency == null) {
			getHost().messages.showError("Select a currency codec", "Error");
		} else {
			startRateFetch(currency);
		}
	}

	public void refreshEstimate() {
		recalculateEstimate();
		currencyEvents.fire();
	}

	public ChangeSource getRateEvents() {
		return rateEvents;
	}

	public String getNote() {
		return note;
	}

	/**
	 * Purchases, credit notes and quotes are read-only here.
	 */
	public boolean canEdit() {
		return !transaction.isPurchase() && !transaction.isCreditNote()
				&& !transaction.isQuote();
	}

	/**
	 * Returns false and fires nothing when a dirty form has an invalid currency or rate. Otherwise
	 * it fires rateEvents once, with a new ExchangeRate if dirty or with null if not, and returns
	 * true.
	 */
	public boolean save() {
		ExchangeRate override = null;

		if (dirty) {
			// validate/create the new rate
			Currency currency = parseCurrency();
			if (currency == null) {
				getHost().messages.showError("Invalid Currency", "Error");
				return false;
			}

			BigDecimal rate_ = parseRate();
			if (rate_ == null) {
				getHost().messages.showError("Invalid Rate", "Error");
				return false;
			}

			override = new ExchangeRate(currency, rate_);
		}

		rateEvents.fire(override);
		return true;
	}

}
