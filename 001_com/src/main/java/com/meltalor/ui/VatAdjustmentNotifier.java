package com.meltalor.ui;

/**
 * UI callback; message holds the reference of the posted adjustment.
 */
class VatAdjustmentNotifier implements Runnable {
	final String message;
	final SessionController controller;

	VatAdjustmentNotifier(SessionController controller1, String reference) {
		this.controller = controller1;
		this.message = reference;
	}

	@Override
	public void run() {
		controller.context.dialogs.info("VAT Adjustment transaction " + message + " created successfully", "VAT Adjustment");
	}
}
