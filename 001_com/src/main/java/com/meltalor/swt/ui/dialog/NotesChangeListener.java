/*
 * When the notes dialog signals a change, it ignores the state object and hands the dialog's
 * current text to the action's consumer.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.FreeTextDialog;
import com.meltalor.util.StateListener;

class NotesChangeListener implements StateListener
{
	final FreeTextDialog notesDialog;
	final NotesAction owner;
	
	NotesChangeListener(NotesAction owner, FreeTextDialog notesDialog) {
		this.owner = owner;
		this.notesDialog = notesDialog;
	}

	@Override
	public void stateChanged(Object state) {
		this.owner.consumer.accept(this.notesDialog.getText());
	}
}
