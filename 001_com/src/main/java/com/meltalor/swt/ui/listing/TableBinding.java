/*
 * Ties a DataTable's SWT table to a ColumnList through ModelTableColumns. A header click is turned
 * into a sort on the TransactionSelection.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.h.keys.ColumnDefinition;
import com.meltalor.h.keys.ColumnList;
import com.meltalor.swt.ui.panels.ModelTableColumns;
import com.meltalor.ui.transactions.Column;
import com.meltalor.ui.transactions.TransactionSelection;

import java.util.List;

import org.eclipse.swt.widgets.Table;

/**
 * Keeps a DataTable's columns in step with the listing's columns; a header click sorts by it.
 */
class TableBinding extends ModelTableColumns {
	final DataTable owner;
	final TransactionSelection selection;

	TableBinding(DataTable owner, Table table, String modelName, ColumnList model, List defaultColumns,
			TransactionSelection selection) {
		super(table, modelName, model, defaultColumns);
		this.owner = owner;
		this.selection = selection;
	}

	@Override
	protected void onColumnSelected(ColumnDefinition column, boolean ascending) {
		// The cast requires every ColumnDefinition in the list to be a Column. The ascending flag
		// comes from ColumnSelectionListener's toggle.
		selection.setColumn((Column) column, ascending);
	}
}
