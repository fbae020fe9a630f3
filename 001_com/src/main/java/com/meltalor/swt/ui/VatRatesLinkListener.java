/*
 * Opens a new VAT rates dialog, parented to the panel's shell, each time the default-VAT link on
 * BusinessDetailsPanel is clicked.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.VatRatesDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class VatRatesLinkListener extends SelectionAdapter {
	final BusinessDetailsPanel panel;

	VatRatesLinkListener(BusinessDetailsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		new VatRatesDialog(panel.getShell()).open();
	}
}
