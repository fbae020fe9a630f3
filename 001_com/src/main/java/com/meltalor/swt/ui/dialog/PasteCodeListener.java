/*
 * Handles the Paste button by copying plain text from the system clipboard into the dialog's code
 * field.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

@SuppressWarnings("unused")
class PasteCodeListener extends SelectionAdapter {
    final HmrcAuthCodeDialog owner;

    PasteCodeListener(HmrcAuthCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        Clipboard c = new Clipboard(owner.getShell().getDisplay());
        String text = (String) c.getContents(TextTransfer.getInstance());
        // With no text on the clipboard getContents returns null and the field is kept; otherwise
        // the text replaces the whole field and the caret moves to its end.
        if (text != null) {
            owner.codeText.setText(text);
            owner.codeText.setSelection(text.length());
        }
    }
}
