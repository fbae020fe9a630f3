package com.meltalor.allocation;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

/**
 * Action that deletes the editor's selected line and shows the DELETE icon.
 */
class ReceiptAction extends BaseAction {

	final DocumentEditor owner;
	
	ReceiptAction(DocumentEditor editor, String name) {
		super(name);
		this.owner = editor;
	}

	@Override
	protected void execute() {
		owner.deleteSelectedLine();
	}

	@Override
	public boolean isEnabled() {
		// Enabled only while the editor has a selected line, so execute is not offered with
		// nothing selected.
		return owner.selectedLine != null;		
	}

	@Override
	public IconFile getNormalState() {
		return IconFile.DELETE;
	}
	
}
