/*
 * Paints a one-pixel frame in the list-selection colour along the client area, only while the
 * table is the focus control.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;

/**
 * Draws a frame in the selection colour around a table while it has the focus.
 */
class TablePaintListener implements PaintListener {
	final Table table;

	TablePaintListener(Table table) {
		this.table = table;
	}

	public void paintControl(PaintEvent e) {
		if (!table.isFocusControl())
			return;
		Rectangle area = table.getClientArea();
		e.gc.setForeground(table.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
		// drawRectangle reaches x plus width, so one is taken off each size to keep the frame
		// inside: a 100 by 50 area at 0,0 gets a frame from 0 to 99 and from 0 to 49.
		e.gc.drawRectangle(area.x, area.y, area.width - 1, area.height - 1);
	}
}
