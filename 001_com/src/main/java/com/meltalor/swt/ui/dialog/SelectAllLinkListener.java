/*
 * Handles both anchors of the export dialog's select link.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectAllLinkListener extends SelectionAdapter {
	final ExportDialog dialog;

	SelectAllLinkListener(ExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override public void widgetSelected(SelectionEvent e) {
		// e.text holds the clicked anchor's text: "Select All" checks every row, and the other
		// anchor, Select None, unchecks them.
		boolean checkAll = "Select All".equals(e.text);
		dialog.setAllChecked(checkAll);
	}
}
