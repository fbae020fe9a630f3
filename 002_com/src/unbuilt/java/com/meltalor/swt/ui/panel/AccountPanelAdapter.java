/*
 * Builds the account panel's control from the account page held in the application settings.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.ui.AppSettings;
import com.meltalor.ui.navigation.AccountPage;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class AccountPanelAdapter extends PanelBase {
	final Composite parent;
	final AppSettings settings;
	final PanelSwitcher owner;

	AccountPanelAdapter(PanelSwitcher owner, Composite parent, AppSettings settings) {
		this.owner = owner;
		this.parent = parent;
		this.settings = settings;
	}

	@Override
	protected Control createControl() {
		// The page data is fetched again on each call, so the panel gets the settings' current
		// account page.
		return new AccountPanel(parent, getPanelData()).getControl();
	}

	@Override
	protected AccountPage getPanelData() {
		// Reads the account page from the settings each time it is called.
		return settings.getAccountPage();
	}
}
