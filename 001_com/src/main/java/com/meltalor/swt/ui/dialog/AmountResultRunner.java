/*
 * Records the wizard's amount due as a payment or refund through the presenter, reading the amount
 * only when the runnable executes.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.VatReturnPresenter;

class AmountResultRunner implements Runnable {
	final VatReturnPresenter presenter;
	final VatReturnWizard wizard;
	
	AmountResultRunner(VatReturnWizard wizard, VatReturnPresenter presenter) {
		this.wizard = wizard;
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.recordPaymentOrRefund(wizard.amountDue);
	}
}
