package com.meltalor.swt.ui.panels;

import com.meltalor.ui.SessionController;
import com.meltalor.h.home.VatReturnsPage;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tab showing an HmrcConnectPanel over the session's VAT returns page. The model is fetched when the
 * control is built.
 */
class ChartTab extends TabBase {
	final Composite parent;
	final SessionController model;
	final TabController owner;

	ChartTab(final TabController owner, final Composite parent, final SessionController model) {
		super();
		this.owner = owner;
		this.parent = parent;
		this.model = model;
	}

	@Override
	protected Control createControl() {
		return new HmrcConnectPanel(parent, getModel()).getRoot();
	}

	@Override
	protected VatReturnsPage getModel() {
		return model.getVatReturnsPage();
	}
}
