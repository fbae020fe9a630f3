/*
 * Action that, when run, calls insertBlankLine on the owning editor.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;

class DeleteAction extends BaseAction {

	final DocumentEditor owner;
	
	DeleteAction(DocumentEditor editor, String name) {
		super(name);
		this.owner = editor;
	}

	@Override
	protected void execute() {
		owner.insertBlankLine();
	}
	
}
