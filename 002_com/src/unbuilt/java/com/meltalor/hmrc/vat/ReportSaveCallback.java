/*
 * Async callback that passes each saved transaction to the panel's report saver once the save
 * completes.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.Transaction2;
import com.meltalor.ui.AsyncCallback;

class ReportSaveCallback extends AsyncCallback<Transaction2> {

	final EditorPanel owner;

	ReportSaveCallback(EditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onSaved(Transaction2 transaction) {
		owner.reportSaver.save(transaction);
	}

}
