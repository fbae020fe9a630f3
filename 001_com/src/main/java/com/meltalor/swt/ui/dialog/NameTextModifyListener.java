/*
 * Writes the name text into the dialog's model on every modification, keeping the model in step
 * while the user types.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class NameTextModifyListener implements ModifyListener {

	final NameEditDialog dialog;

	NameTextModifyListener(NameEditDialog dialog) {
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent e) {
		dialog.model.setName(dialog.nameText.getText());
	}

}
