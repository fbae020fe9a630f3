/*
 * Link listener for a BusinessDetailsPanel that opens the panel's footer dialog on every
 * selection.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the dialog for the text that new invoices carry.
 */
class OtherInfoLinkListener extends SelectionAdapter {
	final BusinessDetailsPanel panel;

	OtherInfoLinkListener(BusinessDetailsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The event's details are not read; every selection opens the dialog.
		panel.openFooterDialog();
	}
}
