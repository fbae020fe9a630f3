/*
 * Completion callback for KeyedSaveAction. It casts the saved transaction to Invoice2, notifies
 * the panel according to the invoice's subtype, then wraps the invoice in a
 * SavedTransactionResult. That result goes to the action's applyResult for printing.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.Adjustment;
import com.meltalor.business.Invoice2;
import com.meltalor.business.Payment;
import com.meltalor.business.Transaction2;
import com.meltalor.ui.AsyncCallback;

class SaveCompletionCallback extends AsyncCallback<Transaction2> {

	final KeyedSaveAction owner;

	SaveCompletionCallback(KeyedSaveAction owner) {
		this.owner = owner;
	}

	@Override
	public void onSaved(Transaction2 t) {
		Invoice2 invoice = (Invoice2) t;
		routeByType(invoice);

		SavedTransactionResult result = new SavedTransactionResult(this,
				invoice);
		owner.applyResult(result);
	}

	private void routeByType(Invoice2 invoice) {
		// Payment is tested before Adjustment. Any other Invoice2 throws before a result is built,
		// so nothing is printed for it.
		if (invoice instanceof Payment)
			EditorPanel.onPaymentSaved(owner.owner, (Payment) invoice);
		else if (invoice instanceof Adjustment)
			EditorPanel.onAdjustmentSaved(owner.owner, (Adjustment) invoice);
		else
			throw new RuntimeException();
	}

}
