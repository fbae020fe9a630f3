/*
 * Tracks a mouse drag of a table row through three listeners that the constructor adds to the
 * table. MouseDown records the row under the first button. MouseMove marks the press as a drag
 * while button one is held. MouseUp turns the pointer height into a gap index and tells every
 * added handler, in the order they were added. The state in dragIndex and dragged lives only from
 * one press to its release.
 */
package com.meltalor.swt.columns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Lets the user drag a table's rows with the first mouse button. A drop on the upper half of a row
 * lands above it, on the lower half below it.
 */
public class ColumnResizer implements Listener {
	private final Table table;
	private final List handlers = new ArrayList();
	/**
	 * -1 means no press on a row is in progress; every MouseUp resets it to this.
	 */
	private int dragIndex = -1;
	private boolean dragged;

	public ColumnResizer(Table table) {
		this.table = table;
		table.addListener(SWT.MouseDown, this);
		table.addListener(SWT.MouseMove, this);
		table.addListener(SWT.MouseUp, this);
	}

	public void addHandler(ColumnResizeHandler handler) {
		handlers.add(handler);
	}

	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.MouseDown:
			// A press with another button, or on empty space below the rows, leaves dragIndex at
			// -1, so the release that follows fires nothing.
			TableItem item = event.button == 1 ? table.getItem(new Point(event.x, event.y)) : null;
			dragIndex = item == null ? -1 : table.indexOf(item);
			dragged = false;
			break;
		case SWT.MouseMove:
			// Only a move with button one still down counts, so a plain click without movement
			// never reports a move.
			if (dragIndex != -1 && (event.stateMask & SWT.BUTTON1) != 0)
				dragged = true;
			break;
		case SWT.MouseUp:
			if (dragIndex != -1 && dragged) {
				// The drag origin and the drop gap may be the same or adjacent indexes; handlers
				// receive them unchanged.
				int drop = dropIndex(event.y);
				if (drop != -1)
					fireMoved(dragIndex, drop);
			}
			dragIndex = -1;
			break;
		}
	}

	/** The gap under the height y, or -1 above the rows. */
	private int dropIndex(int y) {
		// Scans from the top visible row. Example: a row at y 20 with height 18 has its middle at
		// 20 + 9 = 29, so y 25 gives i and y 30 gives i + 1.
		for (int i = table.getTopIndex(); i < table.getItemCount(); i++) {
			Rectangle bounds = table.getItem(i).getBounds();
			// A y above the first visible row, such as over the header, is no drop.
			if (y < bounds.y)
				return -1;
			if (y < bounds.y + bounds.height)
				return y < bounds.y + bounds.height / 2 ? i : i + 1;
		}
		// A y beneath every row means below the last one.
		return table.getItemCount();
	}

	private void fireMoved(int from, int to) {
		for (Iterator i = handlers.iterator(); i.hasNext();)
			((ColumnResizeHandler) i.next()).onRowMoved(from, to);
	}
}
