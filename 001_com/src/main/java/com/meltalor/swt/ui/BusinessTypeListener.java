/*
 * Selection listener for the business type choice: each selection makes the business details panel
 * recompute which company fields are shown, whatever option was picked.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Shows the company number only for a limited company.
 */
class BusinessTypeListener extends SelectionAdapter {
	final BusinessDetailsPanel panel;

	BusinessTypeListener(BusinessDetailsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		panel.updateCompanyFieldsVisibility();
	}
}
