/*
 * An action that opens a free-text notes dialog prefilled from a supplier. Whenever the dialog's
 * result holder reports a change, it passes the dialog's text to a consumer.
 */
package com.meltalor.swt.ui.dialog;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.swt.ui.FreeTextDialog;

import org.eclipse.jface.window.IShellProvider;

final class NotesAction extends BaseAction {
	final IShellProvider shellProvider;
	final Consumer consumer;
	final Supplier supplier;

	NotesAction(String name, IShellProvider shellProvider, Consumer consumer, Supplier supplier) {
		super(name);

		this.shellProvider = shellProvider;
		this.consumer = consumer;
		this.supplier = supplier;
	}

	/**
	 * Binds the action to the allocation dialog's payment: getNotes fills the editor, setNotes
	 * receives edits, and the dialog itself supplies the shell.
	 */
	NotesAction(AllocationDialog dialog, String name) {
		this(name, dialog, (Consumer<String>) dialog.payment::setNotes, dialog.payment::getNotes);
	}

	@Override
	protected void execute() {
		FreeTextDialog notesDialog = new FreeTextDialog(this.shellProvider.getShell(),
				"Internal office-use only notes", null);
		notesDialog.getResultHolder().addListener(new NotesChangeListener(this, notesDialog));
		notesDialog.setText((String) this.supplier.get());
		notesDialog.open();
	}
}
