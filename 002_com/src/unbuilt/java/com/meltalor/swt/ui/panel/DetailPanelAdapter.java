/*
 * Builds the detail panel's control from the detail page held in the application settings.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.ui.AppSettings;
import com.meltalor.ui.navigation.DetailPage;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class DetailPanelAdapter extends PanelBase {
	final Composite parent;
	final AppSettings settings;
	final PanelSwitcher owner;

	DetailPanelAdapter(PanelSwitcher owner, Composite parent, AppSettings settings) {
		this.owner = owner;
		this.parent = parent;
		this.settings = settings;
	}

	@Override
	protected Control createControl() {
		// The page data is fetched again on each call, so the panel gets the settings' current
		// detail page.
		return new DetailPanel(parent, getPanelData()).getControl();
	}

	@Override
	protected DetailPage getPanelData() {
		// Reads the detail page from the settings each time it is called.
		return settings.getDetailPage();
	}
}
