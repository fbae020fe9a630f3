/*
 * Selection listener on the panel's flat rate link. It opens a FlatRateSchemeDialog seeded with
 * panel.vatRate, and overwrites that field with getRate only when the dialog returns OK; on cancel
 * the field keeps its value.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the flat rate scheme dialog on the panel's rate; the rate chosen there, or null for no
 * scheme, goes back to the panel on OK.
 */
class FlatRateLinkListener extends SelectionAdapter {
	final BusinessDetailsPanel panel;

	FlatRateLinkListener(BusinessDetailsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		FlatRateSchemeDialog dialog = new FlatRateSchemeDialog(panel.getShell(), panel.vatRate);
		if (dialog.open() == Window.OK) {
			panel.vatRate = dialog.getRate();
		}
	}
}
