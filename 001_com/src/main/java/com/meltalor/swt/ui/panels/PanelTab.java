package com.meltalor.swt.ui.panels;

import com.meltalor.ui.SessionController;
import com.meltalor.h.home.HomeMenu;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tab showing a HomePanel over the session's home menu. The model is fetched when the control is
 * built.
 */
class PanelTab extends TabBase {
	final Composite parent;
	final SessionController model;
	final TabController owner;

	PanelTab(final TabController owner, final Composite parent, final SessionController model) {
		super();
		this.owner = owner;
		this.parent = parent;
		this.model = model;
	}

	@Override
	protected Control createControl() {
		return new HomePanel(parent, getModel()).getRoot();
	}

	@Override
	protected HomeMenu getModel() {
		return model.getHomeMenu();
	}
}
