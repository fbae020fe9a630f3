package com.meltalor.swt.ui;

import com.meltalor.network.billing.AmountDueDetails;
import com.meltalor.network.billing.BillingService;
import com.meltalor.ui.Operation;

/**
 * Loads the amount due.
 */
class BillingStatusTask implements Operation {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new task.
	 * @param window Outer class instance
	 */
	BillingStatusTask(WelcomeWindow window) {
		this.window = window;
	}

	public AmountDueDetails fetchBillingStatus() {
		return BillingService.getAmountDue();
	}

	@Override
	public Object execute() {
		// The Object returned is cast to AmountDueDetails by the result handler, so the type must
		// stay.
		return fetchBillingStatus();
	}
}
