/*
 * Builds the list panel's control from the list page held in the application settings.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.ui.AppSettings;
import com.meltalor.ui.navigation.ListPage;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class ListPanelAdapter extends PanelBase {
	final Composite parent;
	final AppSettings settings;
	final PanelSwitcher owner;

	ListPanelAdapter(PanelSwitcher owner, Composite parent, AppSettings settings) {
		this.owner = owner;
		this.parent = parent;
		this.settings = settings;
	}

	@Override
	protected Control createControl() {
		// The page data is fetched again on each call, so the panel gets the settings' current
		// list page.
		return new ListPanel(parent, getPanelData()).getControl();
	}

	@Override
	protected ListPage getPanelData() {
		// Reads the list page from the settings each time it is called.
		return settings.getListPage();
	}
}
