/*
 * Builds a ReportsPanel from this package over the model the session returns; TabBase.refresh
 * rebuilds it when that model changes.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.SessionController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tab showing a ReportsPanel over the session's reports.
 */
class ReportTab extends TabBase {
	final Composite parent;
	final SessionController model;
	final TabController owner;

	ReportTab(final TabController owner, final Composite parent, final SessionController model) {
		super();
		this.owner = owner;
		this.parent = parent;
		this.model = model;
	}

	@Override
	protected Control createControl() {
		return new ReportsPanel(parent, getModel()).getRoot();
	}

	@Override
	protected com.meltalor.h.home.ReportsPanel getModel() {
		return model.getReportsPanel();
	}
}
