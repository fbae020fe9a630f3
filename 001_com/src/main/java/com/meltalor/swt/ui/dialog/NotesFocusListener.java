/*
 * Copies the notes field's text to the account's setDescription when the field loses focus, so
 * text is written only on leaving the field, not on each keystroke.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Stores the notes in the model when the notes field loses focus.
 */
class NotesFocusListener extends FocusAdapter {

	final AccountDialog2 dialog;

	NotesFocusListener(AccountDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusLost(FocusEvent e) {
		dialog.account.setDescription(dialog.notesText.getText());
	}

}
