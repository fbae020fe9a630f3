package com.meltalor.swt.ui;

import com.meltalor.network.billing.AmountDueDetails;
import com.meltalor.ui.ResultHandler;

/**
 * Handles responses after retrieving the basic billing info and then
 * loads the payment history.
 */
class PaymentHistoryHandler extends ResultHandler {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new handler.
	 * @param window Outer class instance
	 */
	PaymentHistoryHandler(WelcomeWindow window) {
		this.window = window;
	}

	public void onHistoryLoaded(final AmountDueDetails amountDue) {
		// History is marked for display only when the account and its plan are both active; it is
		// loaded either way.
		final boolean showHistory = amountDue.active && amountDue.plan.isActive();
		ProgressLoader loader = new ProgressLoader(window);
		loader.setStatusMessage("Loading payment history...");
		// The amount due has already arrived; this second loader fetches the history and carries
		// the flag along.
		loader.setExceptionHandler(new PaymentHistoryErrorHandler(this));
		loader.addListener(new PaymentHistoryResultHandler(this, showHistory));
		loader.startOperation(new BillingInfoTask(this));
	}

	@Override
	public void handleResult(Object result) {
		onHistoryLoaded((AmountDueDetails) result);
	}
}
