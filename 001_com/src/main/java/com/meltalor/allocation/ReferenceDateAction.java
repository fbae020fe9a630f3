package com.meltalor.allocation;

import java.text.ParseException;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.Formats;
import app.date.SimpleDate;

/**
 * List editor tied to the document editor; it refreshes the editor on name changes and bases its
 * dates on the editor's date text.
 */
class ReferenceDateAction extends AllocationListEditor {

	final DocumentEditor owner;
	
	ReferenceDateAction(DocumentEditor editor, Workspace ledger, String title) {
		super(ledger, title);
		this.owner = editor;
	}

	@Override
	protected void onNameChanged(String oldValue, String newValue) {
		owner.refreshState();
	}
	
	@Override
	protected SimpleDate getDateBasis() {
		// Returns null when the editor's date text cannot be parsed, leaving the date basis unset.
		try {
			return Formats.parseDate(owner.getDate());
		} catch(ParseException e) {
			return null;
		}
	}

}
