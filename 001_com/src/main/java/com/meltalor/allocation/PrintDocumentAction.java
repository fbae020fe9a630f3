/*
 * Copy action: it copies the editor's selected line to the line clipboard and is enabled only
 * while a line is selected.
 */
package com.meltalor.allocation;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

class PrintDocumentAction extends BaseAction {

	PrintDocumentAction(DocumentEditor editor, String name) {
		super(name);
		outer = editor;
	}

	@Override
	public IconFile getNormalState() {
		return IconFile.COPY;
	}

	@Override
	protected void execute() {
		outer.saveLineClipboard();
	}

	@Override
	public boolean isEnabled() {
		return outer.selectedLine != null;
	}

	final DocumentEditor outer;

}
