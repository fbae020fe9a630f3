package com.meltalor.hmrc.vat;

import com.meltalor.business.Document;
import com.meltalor.ui.ResultHandler;

/**
 * Reports the given entry back to the panel after a save; the saved transaction is ignored.
 */
class EntrySaveCallback extends ResultHandler<Document> {

	final EditorPanel owner;
	final EditorEntry entry;

	EntrySaveCallback(EditorPanel owner, EditorEntry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void handleResult(Document transaction) {
		EditorPanel.onEntrySaved(owner, entry);
	}

}
