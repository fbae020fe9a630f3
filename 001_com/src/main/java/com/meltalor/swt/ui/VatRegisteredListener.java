/*
 * Listener for a BusinessDetailsPanel that calls its updateEnabledState on each selection.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Enables the VAT fields while the registered box is ticked.
 */
class VatRegisteredListener extends SelectionAdapter {
	final BusinessDetailsPanel panel;

	VatRegisteredListener(BusinessDetailsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The event is not read; the panel works out the enabled state itself.
		panel.updateEnabledState();
	}
}
