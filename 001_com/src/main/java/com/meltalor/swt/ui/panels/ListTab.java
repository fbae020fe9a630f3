package com.meltalor.swt.ui.panels;

import com.meltalor.ui.SessionController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tab showing a DetailPanel over the session's accounts menu. The model is fetched when the
 * control is built.
 */
class ListTab extends TabBase {
	final Composite parent;
	final SessionController model;
	final TabController owner;

	ListTab(final TabController owner, final Composite parent, final SessionController model) {
		super();
		this.owner = owner;
		this.parent = parent;
		this.model = model;
	}

	@Override
	protected Control createControl() {
		return new DetailPanel(parent, getModel()).getRoot();
	}

	@Override
	protected com.meltalor.h.home.AccountsMenu getModel() {
		return model.getAccountsMenu();
	}
}
