/*
 * Binds the ledger tab to the session's account activity model: TabBase asks getModel for the
 * current model and, when it has changed, calls createControl to build an AccountActivityView over
 * it.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.SessionController;
import com.meltalor.swt.ui.listing.AccountActivityView;
import com.meltalor.ui.transactions.TransactionListView;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tab showing an AccountActivityView over the session's account activity.
 */
class LedgerTab extends TabBase {
	final Composite parent;
	final SessionController model;
	final TabController owner;

	LedgerTab(final TabController owner, final Composite parent, final SessionController model) {
		super();
		this.owner = owner;
		this.parent = parent;
		this.model = model;
	}

	@Override
	protected Control createControl() {
		return new AccountActivityView(parent, getModel()).getRoot();
	}

	@Override
	protected TransactionListView getModel() {
		// Null here makes TabBase drop the tab's control.
		return model.getAccountActivityView();
	}
}
