/*
 * Save operation that stores one boolean flag. On save it sets the flag named by recipient to
 * showDialog through the session's flag facade and returns null as its result.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;
import com.meltalor.h.actions.SaveOperation;

class DocumentActionTask extends SaveOperation {

	final DocumentEditor parent;
	final String recipient;
	final boolean showDialog;

	DocumentActionTask(DocumentEditor editor,
					   ScreenContext context,
					   Workspace workspace,
					   boolean showProgress,
					   String recipient,
					   boolean showDialog) {
		super(context, workspace, showProgress);
		parent = editor;
		this.recipient = recipient;
		this.showDialog = showDialog;
	}

	@Override
	protected Object performSave() {
		// The session is inherited from SaveOperation; this is the only work done during the save.
		session.getFlagFacade().setFlag(recipient, showDialog);
		return null;
	}

}
