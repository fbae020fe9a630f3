/*
 * Implements TableSortHandler by passing the clicked column's index and sort direction on to the
 * TransactionSelection, which carries out the sort.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.ui.TableSortHandler;
import com.meltalor.ui.transactions.TransactionSelection;

/**
 * Sorts the listed transactions by a clicked column.
 */
class ItemProvider implements TableSortHandler {
	final DataTable owner;
	final TransactionSelection selection;

	ItemProvider(DataTable owner, TransactionSelection selection) {
		this.owner = owner;
		this.selection = selection;
	}

	public void onColumnSort(int index, boolean ascending) {
		selection.setColumnAt(index, ascending);
	}
}
