package com.meltalor.ui;

import com.meltalor.business.VatAdjustment;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.Clock;

import java.util.List;

/**
 * Posts the adjustment lines dated now, under the reference chosen before queueing. The company
 * field holds the VatAdjustment.
 */
class VatAdjustmentPoster implements Runnable {

	final Workspace accountsFile;
	final List transactions;
	final String reference;
	final VatAdjustment company;
	final SessionController controller;

	VatAdjustmentPoster(SessionController controller1, Workspace workspace, List list, String reference1, VatAdjustment adjustment) {
		this.controller = controller1;
		this.accountsFile = workspace;
		this.transactions = list;
		this.reference = reference1;
		this.company = adjustment;
	}

	@Override
	public void run() {
		accountsFile.getBatchFacade().createBatch(transactions, Clock.today(), "VAT Adjustment", reference, company, null, "");
	}
}
