/*
 * Record list used as the lookup model behind a line's account field. Any change to its name makes
 * the editor keep a trailing blank line and refresh its state.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractRecordList;

class ReferenceField extends AbstractRecordList {

	ReferenceField(DocumentModel model, Workspace workspace, String text, boolean flag,
			DocumentEditor editor) {
		super(workspace, text, flag);
		this.model = model;
		outer = editor;
	}

	@Override
	protected void onNameChanged(String oldText, String newText) {
		model.owner.ensureTrailingLine();
		model.owner.refreshState();
	}

	final DocumentModel model;
	final DocumentEditor outer;

}
