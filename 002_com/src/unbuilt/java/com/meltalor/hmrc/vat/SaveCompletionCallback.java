package com.meltalor.hmrc.vat;

import com.meltalor.business.Transaction;
import com.meltalor.business.Invoice2;
import com.meltalor.business.Invoice;
import com.meltalor.business.Document;
import com.meltalor.ui.ResultHandler;

/**
 * Routes the saved invoice to the panel by type, then wraps it as a report for the action.
 */
class SaveCompletionCallback extends ResultHandler<Document> {

	final KeyedSaveAction owner;

	SaveCompletionCallback(KeyedSaveAction owner) {
		this.owner = owner;
	}

	@Override
	public void handleResult(Document t) {
		// Throws ClassCastException unless the saved transaction is an Invoice2.
		Invoice2 invoice = (Invoice2) t;
		routeByType(invoice);

		// The panel is notified before the result is built and applied.
		SavedTransactionResult result = new SavedTransactionResult(this,
				invoice);
		owner.applyResult(result);
	}

	/**
	 * Only Payment and Adjustment are accepted; any other type throws before applyResult runs, so
	 * nothing is printed.
	 */
	private void routeByType(Invoice2 invoice) {
		if (invoice instanceof Invoice)
			EditorPanel.onPaymentSaved(owner.owner, (Invoice) invoice);
		else if (invoice instanceof Transaction)
			EditorPanel.onAdjustmentSaved(owner.owner, (Transaction) invoice);
		else
			throw new RuntimeException();
	}

}
