package com.meltalor.swt.ui;

import com.meltalor.network.billing.PaymentHistory;
import com.meltalor.ui.ResultHandler;

/**
 * Displays the payment data.
 */
class PaymentHistoryResultHandler extends ResultHandler {
	/** Outer class instance */
	final PaymentHistoryHandler handler;
	/** If true show the payment history */
	final boolean active;

	/**
	 * Creates a new completion handler.
	 * @param handler Outer class instance
	 * @param active True to show the payment history
	 */
	PaymentHistoryResultHandler(PaymentHistoryHandler handler, boolean active) {
		this.handler = handler;
		this.active = active;
	}

	/**
	 * Forwards entries and as-of date unchanged; the active flag was fixed when the history load
	 * began.
	 */
	public void onHistoryResult(PaymentHistory phr) {
		handler.window.showPaymentHistoryDetails(
				phr.entries, phr.asOfDate, active);
	}

	@Override
	public void handleResult(Object result) {
		// The result must be a PaymentHistory, else ClassCastException.
		onHistoryResult((PaymentHistory) result);
	}
}
