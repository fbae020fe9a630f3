/*
 * Action that opens a TextEditDialog on the shell of a GeneralTransactionDialog, prefilled with
 * that dialog's transaction note, and writes the result back to the transaction.
 */
package com.meltalor.swt.ui;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.swt.ui.table.TextEditDialog;

import org.eclipse.jface.window.Window;

/**
 * Edits a journal's note in a text dialog; OK keeps the edited note.
 */
class NotesAction extends BaseAction {
    final GeneralTransactionDialog dialog;

    NotesAction(GeneralTransactionDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    protected void execute() {
        String note = dialog.transaction.getNote();
        // A null note is shown as an empty string, so the editor always starts with text.
        TextEditDialog editor = new TextEditDialog(dialog.getShell(), note == null ? "" : note, true);
        editor.getShell().setText("Notes");
        if (editor.open() == Window.OK) {
            // Cancel or close leaves the note as it was.
            dialog.transaction.setNote(editor.getResult());
        }
    }
}
