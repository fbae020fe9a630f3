/*
 * Action that lets the user choose a document and, through ApplyCreditCallback, apply credit to
 * the owning editor.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;

class ApplyCreditAction extends BaseAction {

	final DocumentEditor owner;
	
	ApplyCreditAction(DocumentEditor editor, String name) {
		super(name);
		this.owner = editor;
	}

	@Override
	public boolean isEnabled() {
		// Enabled only when the editor holds a sales or purchase invoice.
		return owner.getDocumentType() == DocumentType.SALES_INVOICE
			|| owner.getDocumentType() == DocumentType.PURCHASE_INVOICE;
	}

	@Override
	protected void execute() {
		DocumentEditor.chooseDocument(owner, new ApplyCreditCallback(this));
	}
	
}
