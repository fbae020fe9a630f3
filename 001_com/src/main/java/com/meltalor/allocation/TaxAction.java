package com.meltalor.allocation;

import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;
import com.meltalor.h.actions.DeleteTransactionAction;
import com.meltalor.util.ChangeSource;

/**
 * Delete-transaction action whose target is the editor's current document.
 */
class TaxAction extends DeleteTransactionAction {

	final DocumentEditor owner;
	
	TaxAction(DocumentEditor editor, String name, ChangeSource events, ScreenContext dialog, Workspace workspace) {
		super(name, events, dialog, workspace);
		this.owner = editor;
	}

	@Override
	protected Document getSelectedItem() {
		// Null while the editor's document has not been saved.
		return owner.sequence.getDocument();
	}

	@Override
	public int getAccelerator() {
		// Returns 0 instead of the inherited accelerator.
		return 0;
	}

}
