package com.meltalor.swt.ui.transaction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/** Listener that handles shift-clicks on rows while the list is read-only. */
class RowHitListener implements Listener {
	
	final Table table;

	final TransactionTable transactionTable;
	
	/**
	 * Stores the host transaction table and its SWT table.
	 *
	 * @param transactionTable the owning transaction table that hosts the SWT table
	 * @param table the underlying SWT table whose events this listener handles
	 */
	RowHitListener(final TransactionTable transactionTable, final Table table) {
		this.transactionTable = transactionTable;
		this.table = table;
	}
	
	/** Handles the row hit by a shift-click as a row click, when the list is read-only. */
	@Override
	public void handleEvent(final Event event) {
		// Plain clicks are ignored; only shift-clicks on a read-only list reach findRowAt.
		if ((event.stateMask & SWT.SHIFT) == 0) {
		    return;
		}
		if (!transactionTable.balanceList.isReadOnly()) {
		    return;
		}
		
		final int hitRow = findRowAt(new Point(event.x, event.y));
		if (hitRow != -1) {
		    TransactionTable.handleRowClick(transactionTable, hitRow);
		}
	}
	
	/**
	 * Returns the index of the row whose area left of the columns contains the point,
	 * searching from the top visible row, or -1 if there is none.
	 */
	private int findRowAt(final Point point) {
	    final Rectangle clientArea = table.getClientArea();
	
	    // Starts at the top visible row, since rows scrolled above it can't be under the pointer.
	    for (int index = table.getTopIndex(); index < table.getItemCount(); index++) {
	        boolean visible = false;
	        final TableItem item = table.getItem(index);
			final Rectangle rect = item.getBounds();
	        // With x set to 0 and width narrowed to the smallest column x, only the strip left of
	        // the columns is hit-tested: row width 400 and columns at 18 and 120 give x 0 to 17.
	        rect.x = 0;
			for (int column = 0; column < table.getColumnCount(); column++) {
				rect.width = Math.min(rect.width, item.getBounds(column).x);
			}
	        
	        if (rect.contains(point)) {
	            return index;
	        }
	        if (!visible && rect.intersects(clientArea)) {
	            visible = true;
	        }
	        // visible starts false for every row, so the search ends at the first row that doesn't
	        // intersect the client area.
	        if (!visible) {
	        	return -1;
	        }
	    }
	    return (-1);
	}
}
