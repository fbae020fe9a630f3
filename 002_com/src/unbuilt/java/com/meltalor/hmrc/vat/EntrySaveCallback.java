/*
 * Async callback that, once saving completes, passes its panel and stored entry to
 * EditorPanel.onEntrySaved; the saved transaction argument is not used.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.Transaction2;
import com.meltalor.ui.AsyncCallback;

class EntrySaveCallback extends AsyncCallback<Transaction2> {

	final EditorPanel owner;
	final EditorEntry entry;

	EntrySaveCallback(EditorPanel owner, EditorEntry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void onSaved(Transaction2 transaction) {
		EditorPanel.onEntrySaved(owner, entry);
	}

}
