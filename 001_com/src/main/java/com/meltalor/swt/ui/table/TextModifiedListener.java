/*
 * Sets the dialog's modified flag on every change of the watched text; nothing here clears it.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Marks a TextEditDialog's text as modified, so closing without OK asks first.
 */
class TextModifiedListener implements ModifyListener {
	final TextEditDialog dialog;

	TextModifiedListener(TextEditDialog dialog) {
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent e) {
		dialog.modified = true;
	}
}
