/*
 * Routes the combo's Traverse, DefaultSelection and FocusOut events to the cell editor's apply and
 * cancel.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Applies a ComboCellEditor's text on Enter or when the combo loses the focus, and cancels on Escape.
 */
class ComboCellListener implements Listener {
	final ComboCellEditor editor;

	ComboCellListener(ComboCellEditor editor) {
		this.editor = editor;
	}

	public void handleEvent(Event event) {
		if (event.type == SWT.Traverse) {
			// Escape and Enter end the cell's editing, not the window's.
			if (event.detail == SWT.TRAVERSE_ESCAPE || event.detail == SWT.TRAVERSE_RETURN)
				event.doit = false;
			if (event.detail == SWT.TRAVERSE_ESCAPE)
				editor.cancel();
		} else if (editor.isActivated()) {
			editor.apply();
		}
	}
}
