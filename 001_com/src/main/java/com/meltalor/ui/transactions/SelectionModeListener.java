/*
 * Switches the owner panel between two print setups as the selection changes. Two or more selected
 * rows apply withSelection, and zero or one apply withoutSelection.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.h.receipt.PrintSelection;
import com.meltalor.util.StateListener;

class SelectionModeListener
	implements StateListener {

	final TransactionSelection selection;
	final PrintSelection withSelection;
	final PrintSelection withoutSelection;
	final TransactionContextMenu owner;

	SelectionModeListener(TransactionContextMenu owner, TransactionSelection selection, PrintSelection withSelection, PrintSelection withoutSelection) {
		this.owner = owner;
		this.selection = selection;
		this.withSelection = withSelection;
		this.withoutSelection = withoutSelection;
	}

	/**
	 * The argument is never read, so stateChanged(null) is a valid way to apply the current setup.
	 * For example, 3 selected rows give withSelection and 1 gives withoutSelection.
	 */
	public void onSelectionChanged(Document newTransaction) {
		int selectedRowCount = selection.getSelectedRowsView().size();
		boolean useMultiple = selectedRowCount >= 2;
		PrintSelection source = useMultiple ? withSelection : withoutSelection;
		owner.applySettings(source);
	}

	@Override
	public void stateChanged(Object newState) {
		onSelectionChanged((Document) newState);
	}

}
