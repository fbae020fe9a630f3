/*
 * Draws horizontal rules on SWT.PaintItem, only in right-aligned report columns. The Column is
 * found by event index. A line is drawn at the top of a row if the row has a top rule or the
 * previous row has a bottom rule, and at the bottom if the row itself has a bottom rule. Each line
 * ends at the right edge of the cell text and spans sampleWidth pixels.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.business.report.Column;
import com.meltalor.business.report.Row;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class RowBorderListener implements Listener {

    final int sampleWidth;
    final ReportsPane pane;

    RowBorderListener(ReportsPane pane, int rightColumnWidth) {
        this.pane = pane;
        this.sampleWidth = rightColumnWidth;
    }

    public void handleEvent(Event ev) {
        Rectangle bounds = ((TableItem) ev.item).getTextBounds(ev.index);
        Row row = (Row) ev.item.getData();
        if (!((Column) pane.reportTable.getColumn(ev.index).getData()).rightAligned) {
            return;
        }
        if (row.kind.topRule || previousHasBottomRule(ev)) {
            drawRule(ev.gc, bounds, bounds.y);
        }
        if (row.kind.bottomRule) {
            drawRule(ev.gc, bounds, bounds.y + bounds.height - 1);
        }
    }

    private boolean previousHasBottomRule(Event ev) {
        int index = pane.reportTable.indexOf((TableItem) ev.item);
        // The first row has no previous row, so only its own kind can put a line on top.
        if (index == 0) {
            return false;
        }
        return pane.model.getCurrentReport().getLines().get(index - 1).kind.bottomRule;
    }

    /**
     * For bounds x 100 and width 80, x2 is 179 and the line runs from 179 minus sampleWidth to
     * 179.
     */
    private void drawRule(GC gc, Rectangle bounds, int y) {
        int x2 = bounds.x + bounds.width - 1;
        gc.drawLine(x2 - sampleWidth, y, x2, y);
    }
}
