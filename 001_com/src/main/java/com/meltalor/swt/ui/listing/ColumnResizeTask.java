/*
 * Applies a drag of a row from fromIndex to toIndex in the listener's BalanceList. It first makes
 * the dragged row the selected one, then asks the model to move it.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.ui.transactions.BalanceList;

/**
 * Moves a dragged row: selects it, then moves it to the drop position unless that leaves it where
 * it was.
 */
class ColumnResizeTask implements Runnable {
	final ColumnResizeListener listener;
	final int fromIndex;
	final int toIndex;

	ColumnResizeTask(ColumnResizeListener listener, int fromIndex, int toIndex) {
		this.listener = listener;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	public void run() {
		BalanceList model = listener.owner.model;
		// Selecting first leaves the dragged row selected even when the drop turns out to be a
		// no-op.
		if (model.getSelectedIndex() != fromIndex)
			model.selectRow(model.getRows().get(fromIndex));
		if (fromIndex == toIndex)
			return;
		// The drop position counts the dragged row, which leaves the rows above the drop: rows 2 to
		// 5 becomes 4, and 2 to 3 stays at 2.
		int newRow = toIndex;
		if (fromIndex < toIndex) {
			newRow--;
			if (fromIndex == newRow)
				return;
		}
		// dragRow gets the adjusted target as well as both raw indices.
		model.dragRow(newRow, fromIndex, toIndex);
	}
}
