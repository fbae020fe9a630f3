/*
 * Plain transaction list view; its only override supplies a standard FilterPanel over the report
 * model.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.ui.transactions.ReportModel;
import com.meltalor.ui.transactions.TransactionContextMenu;

import org.eclipse.swt.widgets.Composite;

public class SimpleView extends TransactionListView {
	public SimpleView(Composite parent, TransactionContextMenu model) {
		super(parent, model);
	}

	@Override
	protected FilterPanel createItem(Composite parent, ReportModel model) {
		return new FilterPanel(parent, model);
	}

}
