/*
 * Pairs the settings tab with the session's user activity panel and builds a DeleteAllPanel over
 * it each time TabBase.refresh sees a new model; a null model leaves the tab with no control.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.SessionController;
import com.meltalor.h.home.UserActivityPanel;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tab showing a DeleteAllPanel over the session's user activity.
 */
class SettingsTab extends TabBase {
	final Composite parent;
	final SessionController model;
	final TabController owner;

	SettingsTab(final TabController owner, final Composite parent, final SessionController model) {
		super();
		this.owner = owner;
		this.parent = parent;
		this.model = model;
	}

	@Override
	protected Control createControl() {
		return new DeleteAllPanel(parent, getModel()).getRoot();
	}

	@Override
	protected UserActivityPanel getModel() {
		return model.getUserActivityPanel();
	}
}
