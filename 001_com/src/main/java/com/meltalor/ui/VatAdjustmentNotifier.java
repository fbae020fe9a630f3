/*
 * UI callback that reports, in an information dialog, that the VAT adjustment with the given
 * reference was created; checkVatLiability registers it on the posting task.
 */
package com.meltalor.ui;

class VatAdjustmentNotifier implements Runnable {
	final String message;
	final SessionController controller;

	VatAdjustmentNotifier(SessionController controller, String reference) {
		this.controller = controller;
		this.message = reference;
	}

	@Override
	public void run() {
		controller.context.dialogs.info("VAT Adjustment transaction " + message + " created successfully", "VAT Adjustment");
	}
}
