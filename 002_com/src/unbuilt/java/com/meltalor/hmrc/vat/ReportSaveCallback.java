package com.meltalor.hmrc.vat;

import com.meltalor.business.Document;
import com.meltalor.ui.ResultHandler;

/**
 * Hands the saved transaction to the panel's reportSaver once the save completes.
 */
class ReportSaveCallback extends ResultHandler<Document> {

	final EditorPanel owner;

	ReportSaveCallback(EditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handleResult(Document transaction) {
		owner.reportSaver.save(transaction);
	}

}
