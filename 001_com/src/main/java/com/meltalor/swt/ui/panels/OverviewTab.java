/*
 * Gives the overview tab the session's transactions model and a SimpleView built over it;
 * TabBase.refresh rebuilds that view when the session returns a different model object.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.SessionController;
import com.meltalor.swt.ui.listing.SimpleView;
import com.meltalor.ui.transactions.TransactionContextMenu;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tab showing a SimpleView over the session's transactions.
 */
class OverviewTab extends TabBase {
	final Composite parent;
	final SessionController model;
	final TabController owner;

	OverviewTab(final TabController owner, final Composite parent, final SessionController model) {
		super();
		this.owner = owner;
		this.parent = parent;
		this.model = model;
	}

	@Override
	protected Control createControl() {
		return new SimpleView(parent, getModel()).getRoot();
	}

	@Override
	protected TransactionContextMenu getModel() {
		// Identity matters: returning the same object again leaves the built control in place.
		return model.getTransactionsView();
	}
}
