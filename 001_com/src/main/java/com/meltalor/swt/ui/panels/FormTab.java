/*
 * Supplies TabBase with the session's purchase-invoices model and builds a BusinessDocumentView
 * for it under the parent composite; TabBase.refresh decides when a new view is needed.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.SessionController;
import com.meltalor.swt.ui.listing.BusinessDocumentView;
import com.meltalor.ui.transactions.InvoiceActions;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tab showing a BusinessDocumentView over the session's purchase invoices.
 */
class FormTab extends TabBase {
	final Composite parent;
	final SessionController model;
	final TabController owner;

	FormTab(final TabController owner, final Composite parent, final SessionController model) {
		super();
		this.owner = owner;
		this.parent = parent;
		this.model = model;
	}

	@Override
	protected Control createControl() {
		// TabBase.refresh calls this only when getModel returned a non-null model that differs
		// from the last one.
		return new BusinessDocumentView(parent, getModel()).getRoot();
	}

	@Override
	protected InvoiceActions getModel() {
		return model.getPurchaseInvoicesView();
	}
}
