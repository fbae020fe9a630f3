package com.meltalor.swt.ui;

import com.meltalor.network.billing.BillingService;
import com.meltalor.network.billing.PaymentHistory;
import com.meltalor.ui.Operation;

/**
 * Loads the payment history.
 */
class BillingInfoTask implements Operation {
	/** Outer class instance */
	final PaymentHistoryHandler handler;

	/**
	 * Creates a new task.
	 * @param handler Outer class instance
	 */
	BillingInfoTask(PaymentHistoryHandler handler) {
		this.handler = handler;
	}

	public PaymentHistory fetchBillingInfo() {
		return BillingService.getPaymentHistory();
	}

	@Override
	public Object execute() {
		// The Object returned is cast to PaymentHistory by the result handler, so the type must
		// stay.
		return fetchBillingInfo();
	}
}
