/*
 * Background job that posts the VAT adjustment as one batch dated today, using the lines,
 * reference and adjustment that checkVatLiability computed before queuing it. Its fields are set
 * once in the constructor and only read when the task runs, so the batch uses exactly the
 * reference the success dialog later quotes.
 */
package com.meltalor.ui;

import com.meltalor.business.VatAdjustment;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.Clock;

import java.util.List;

class VatAdjustmentPoster implements Runnable {

	final Workspace accountsFile;
	final List transactions;
	final String reference;
	final VatAdjustment adjustment;
	final SessionController controller;

	VatAdjustmentPoster(SessionController controller, Workspace workspace, List list, String reference, VatAdjustment adjustment) {
		this.controller = controller;
		this.accountsFile = workspace;
		this.transactions = list;
		this.reference = reference;
		this.adjustment = adjustment;
	}

	@Override
	public void run() {
		accountsFile.getBatchFacade().createBatch(transactions, Clock.today(), "VAT Adjustment", reference, adjustment, null, "");
	}
}
