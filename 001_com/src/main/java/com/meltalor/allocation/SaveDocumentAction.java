/*
 * Cut action: it copies the selected line to the editor's line clipboard, then deletes it, and is
 * enabled only while a line is selected.
 */
package com.meltalor.allocation;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

class SaveDocumentAction extends BaseAction {

	SaveDocumentAction(DocumentEditor editor, String name) {
		super(name);
		outer = editor;
	}

	@Override
	public IconFile getNormalState() {
		return IconFile.CUT;
	}

	@Override
	protected void execute() {
		// The copy comes first because deleting the line would leave nothing selected to copy.
		outer.saveLineClipboard();
		outer.deleteSelectedLine();
	}

	@Override
	public boolean isEnabled() {
		return outer.selectedLine != null;
	}

	final DocumentEditor outer;

}
