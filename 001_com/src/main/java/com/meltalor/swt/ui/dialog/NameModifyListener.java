/*
 * On every keystroke in the name field, the text goes to the account's setName and then the
 * dialog's updateFields runs, so the status shown tracks each edit.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Passes each edit of the account name to the model, then shows the new status.
 */
class NameModifyListener implements ModifyListener {

	final AccountDialog2 dialog;

	NameModifyListener(AccountDialog2 dialog) {
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent e) {
		dialog.account.setName(dialog.nameText.getText());
		dialog.updateFields();
	}

}
