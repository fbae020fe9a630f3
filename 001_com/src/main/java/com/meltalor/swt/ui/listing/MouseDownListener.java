/*
 * Mouse-down listener that, while Shift is held, finds the visible row whose strip left of the
 * columns holds the pointer and extends the selection to that row. Clicks without Shift, or
 * outside every strip, do nothing.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * A shift-click in the strip left of the columns selects the range up to the row clicked.
 */
class MouseDownListener implements Listener {
	final TransactionTable view;
	final Table table;

	MouseDownListener(TransactionTable view, Table table) {
		this.view = view;
		this.table = table;
	}

	public void handleEvent(Event event) {
		if ((event.stateMask & SWT.SHIFT) == 0)
			return;
		int row = rowAt(new Point(event.x, event.y));
		if (row != -1)
			view.selectRange(row);
	}

	/** The visible row whose strip left of the columns holds the point, or -1. */
	private int rowAt(Point point) {
		Rectangle clientArea = table.getClientArea();
		// The scan starts at the top visible row and ends once a row's strip no longer meets the
		// client area, so only visible rows are tested.
		for (int index = table.getTopIndex(); index < table.getItemCount(); index++) {
			TableItem item = table.getItem(index);
			Rectangle rect = item.getBounds();
			rect.x = 0;
			// The strip runs from x 0 to the leftmost column start. For example, columns starting
			// at 18 and 120 give a strip 18 wide.
			for (int column = 0; column < table.getColumnCount(); column++)
				rect.width = Math.min(rect.width, item.getBounds(column).x);
			if (rect.contains(point))
				return index;
			if (!rect.intersects(clientArea))
				return -1;
		}
		return -1;
	}
}
