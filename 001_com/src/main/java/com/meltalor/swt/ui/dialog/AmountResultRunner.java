package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.VatReturnPresenter;

/**
 * Runs later on the UI thread and reads wizard.amountDue when it runs, not when it is created.
 */
class AmountResultRunner implements Runnable {
	final VatReturnPresenter listener;
	final VatReturnWizard wizard;
	
	AmountResultRunner(VatReturnWizard wizard, VatReturnPresenter listener) {
		this.wizard = wizard;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.recordPaymentOrRefund(wizard.amountDue);
	}
}
