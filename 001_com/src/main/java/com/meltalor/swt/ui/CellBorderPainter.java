/*
 * Draws short horizontal border lines in right-aligned cells during SWT PaintItem events, using
 * border flags on the ReportRow stored on each item. A top line is drawn when the row asks for
 * one, or when the row above has a bottom border, so that line is repeated at the top of this row.
 * Each line spans textWidth pixels and ends at the right edge of the cell's text bounds.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.report.Column;
import com.meltalor.business.report.ReportRow;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/** Paints cell borders. */
class CellBorderPainter implements Listener {

    final int textWidth;
    final DataTable owner;

    CellBorderPainter(DataTable owner, int textWidth) {
        this.owner = owner;
        this.textWidth = textWidth;
    }

    @Override
    public void handleEvent(Event e) {
        ReportRow row = (ReportRow) e.item.getData();
        // Items the SetData listener has not filled carry no row, so nothing is painted for them.
        if (row == null) return;

        if (((Column) owner.table.getColumn(e.index).getData()).rightAligned) {
            // Right-aligned column
            Rectangle bounds = ((TableItem) e.item).getTextBounds(e.index);
            if (row.rowType.topBorder || isPreviousRowBordered(e)) drawBorderLine(e.gc, bounds, bounds.y);
            if (row.rowType.bottomBorder) drawBorderLine(e.gc, bounds, bounds.y + bounds.height - 1);
        }
    }

    private boolean isPreviousRowBordered(Event e) {
        int rowIx = owner.table.indexOf((TableItem) e.item);
        if (rowIx == 0) return false;
        return ((ReportRow) owner.model.getRows().get(rowIx - 1)).rowType.bottomBorder;
    }

    private void drawBorderLine(GC gc, Rectangle bounds, int y) {
        final int x2 = bounds.x + bounds.width - 1;
        final int x1 = x2 - textWidth;
        gc.drawLine(x1, y, x2, y);
    }
}
