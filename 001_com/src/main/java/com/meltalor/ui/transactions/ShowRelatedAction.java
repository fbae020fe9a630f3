/*
 * Opens the documents related to the selected invoice through the host business layer, passing the
 * invoice and two null arguments. Narrowing the selection and single-selection mode come from
 * SingleSelectionAction.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.util.ChangeSource;

class ShowRelatedAction extends SingleSelectionAction {


	ShowRelatedAction(TransactionContextMenu owner, String title, ChangeSource changeNotifier) {
		super(owner, title, changeNotifier);
	}

	public void showRelated(InvoiceTransaction entry) {
		owner.host.business.openRelated(entry, null, null);
	}

	@Override
	public void onAction(Object eventSource) {
		showRelated((InvoiceTransaction) eventSource);
	}

}
