package com.meltalor.allocation;

import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.BaseAction;

/**
 * Action that asks the editor to choose a document, and hands the choice to EmailCallback together
 * with the dialog context kept here.
 */
class EmailAction extends BaseAction {

	final DocumentEditor editor;
	final DialogContext context;
	
	EmailAction(DocumentEditor editor, String name, DialogContext dialog) {
		super(name);
		this.editor = editor;
		context = dialog;
	}

	@Override
	protected void execute() {
		DocumentEditor.chooseDocument(editor, new EmailCallback(this));
	}

}
