/*
 * Builds the bill panel's control, passing it the VAT returns panel data held in the application
 * settings.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.ui.AppSettings;
import com.meltalor.ui.navigation.VatReturnsPanel;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class BillPanelAdapter extends PanelBase {
	final Composite parent;
	final AppSettings settings;
	final PanelSwitcher owner;

	BillPanelAdapter(PanelSwitcher owner, Composite parent, AppSettings settings) {
		this.owner = owner;
		this.parent = parent;
		this.settings = settings;
	}

	@Override
	protected Control createControl() {
		// The data is read from the settings again each time a control is created.
		VatReturnsPanel panel = getPanelData();
		return new BillPanel(parent, panel).getControl();
	}

	@Override
	protected VatReturnsPanel getPanelData() {
		// Reads the VAT returns panel from the settings each time it is called.
		return settings.getVatReturnsPanel();
	}
}
