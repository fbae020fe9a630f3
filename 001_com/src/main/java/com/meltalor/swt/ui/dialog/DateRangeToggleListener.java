/*
 * Enables the export dialog's two date fields exactly when the given date-range radio button is
 * selected.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class DateRangeToggleListener extends SelectionAdapter {
	
	final Button button;
	final ExportDataDialog dialog;
	
	DateRangeToggleListener(ExportDataDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The event is never read, so the dialog can call this with null to set the initial state.
		boolean enabled = button.getSelection();
		dialog.fromDate.getControl().setEnabled(enabled);
		dialog.toDate.getControl().setEnabled(enabled);
	}
	
}
