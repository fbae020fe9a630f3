/*
 * Handles the Copy button on the browser dialog's URL pane by placing the dialog's URL on the
 * system clipboard as plain text.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Copy Text Listener.
 *
 */
class CopyUrlListener extends SelectionAdapter {
	final BrowserOpenDialog owner;
	
	CopyUrlListener(BrowserOpenDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
        Clipboard cb = new Clipboard(this.owner.getShell().getDisplay());
		TextTransfer textTransfer = TextTransfer.getInstance();
		// The two arrays are paired by position: element 0 matches the URL string with the text
		// transfer type.
		cb.setContents(new Object[] { this.owner.url }, new Transfer[] { textTransfer });
	}
}
