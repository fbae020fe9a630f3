/*
 * One instance is registered on both date fields of the export dialog. stateChanged casts the
 * event data to a String, and onEvent ignores it, rewriting each field's text through
 * Formats.normalizeDateText.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.Formats;
import com.meltalor.util.StateListener;

/**
 * Reformats both date fields whenever either one changes.
 */
class DateRangeRefreshListener implements StateListener { 
	final ExportDataDialog dialog;

	DateRangeRefreshListener(ExportDataDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onEvent(String eventData) {
		dialog.fromDate.setText( Formats.normalizeDateText( dialog.fromDate.getText() ));
		dialog.toDate.setText( Formats.normalizeDateText( dialog.toDate.getText() ));
	}

	@Override
	public void stateChanged(Object o) {
		onEvent((String) o);
	}
}
