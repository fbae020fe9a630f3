package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.ui.ResultHandler;

/**
 * Handles a chosen document by switching the editor to the stored type when the editor is editing,
 * and disposing it otherwise.
 */
class TypeCallback extends ResultHandler<Invoice2> {

	final DocumentType kind;
	final DocumentEditor editor;
	
	TypeCallback(DocumentEditor editor, DocumentType type) {
		this.editor = editor;
		kind = type;
	}
	
	public void handleResult(Invoice2 document) {
		if(editor.editing) DocumentEditor.switchDocumentType(editor, kind);
		else editor.dispose();
	}

}
