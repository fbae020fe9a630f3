/*
 * Tab that builds a ContactListPanel over the session's supplier ledger, which is read from the
 * session when the control is created.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.SessionController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class GridTab extends TabBase {
	final Composite parent;
	final SessionController model;
	final TabController owner;

	GridTab(final TabController owner, final Composite parent, final SessionController model) {
		super();
		this.owner = owner;
		this.parent = parent;
		this.model = model;
	}

	@Override
	protected Control createControl() {
		return new ContactListPanel(parent, getModel()).getRoot();
	}

	/**
	 * The return type is the fully qualified home ContactListPanel, not the panels-package widget
	 * of the same simple name built above.
	 */
	@Override
	protected com.meltalor.h.home.ContactListPanel getModel() {
		return model.getSupplierLedger();
	}
}
