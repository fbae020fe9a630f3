/*
 * Paints report row backgrounds on SWT.EraseItem. Rows that are neither selected nor marked
 * fromStrings keep the table's default drawing. Otherwise the selection is filled with one of two
 * colors, and the SELECTED and BACKGROUND bits are cleared so SWT does not paint its own. In
 * columns that are not right-aligned on fromStrings rows, the first column's text is drawn here
 * and the default drawing is cancelled.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.business.report.Column;
import com.meltalor.business.report.Row;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class RowPaintListener implements Listener {

    final ReportsPane pane;

    RowPaintListener(ReportsPane pane) {
        this.pane = pane;
    }

    public void handleEvent(Event ev) {
        ev.detail &= ~SWT.HOT; // never hot
        boolean selected = (ev.detail & SWT.SELECTED) != 0;
        Row row = (Row) ev.item.getData();
        if (!selected && !row.fromStrings) {
            return;
        }
        GC gc = ev.gc;

        // The first color applies only when the navigator selects the row and the table has focus;
        // the other applies in every other case.
        Color bg = pickBackground(gc, row);

        gc.setBackground(bg);
        if (selected) {
            gc.fillRectangle(gc.getClipping());
        }
        // The table's own colors are restored before the created color is disposed, since a new
        // Color is made on each event.
        gc.setBackground(pane.reportTable.getBackground());
        gc.setForeground(pane.reportTable.getForeground());
        bg.dispose();
        ev.detail &= ~SWT.SELECTED;
        ev.detail &= ~SWT.BACKGROUND;

        if (!row.fromStrings || ((Column) pane.reportTable.getColumn(ev.index).getData()).rightAligned) {
            return;
        }
        TableItem item = (TableItem) ev.item;
        Rectangle textBounds = item.getBounds(0);
        int baseline = gc.getFontMetrics().getHeight();
        // The text is centered vertically. For bounds height 17 and font height 15, it is drawn 1
        // pixel below the top.
        ev.gc.drawText(item.getText(0), textBounds.x, textBounds.y + (textBounds.height - baseline) / 2, true);
        ev.doit = false;
    }

    private Color pickBackground(GC gc, Row row) {
        return pane.model.isSelected(row) && pane.reportTable.isFocusControl() ? new Color(gc.getDevice(), 232, 242,
                254) : new Color(gc.getDevice(), 233, 233, 233);
    }
}
