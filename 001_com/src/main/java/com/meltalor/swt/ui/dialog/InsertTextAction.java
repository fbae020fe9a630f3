package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.Action;

class InsertTextAction extends Action {
    final String text;
    final EditFieldDialog host;

    InsertTextAction(EditFieldDialog host, String label, String text) {
        super(label);
        this.host = host;
        this.text = text;
    }

    @Override public void run() {
        // A leading space is added unless the selection starts at offset 0, so text inserted at
        // the very start gets none.
        String separator = hasSelection() ? " " : "";
        host.textField.insert(separator + text);
    }

    // True when the selection does not start at the beginning of the text
    private boolean hasSelection() {
        return host.textField.getSelection().x != 0;
    }
}
