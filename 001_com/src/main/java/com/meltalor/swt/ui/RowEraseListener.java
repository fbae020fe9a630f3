/*
 * Handles EraseItem to replace SWT's own selection and hover drawing. A selected row is filled
 * with the highlight colour when the table has focus and the HighlightChecker accepts the row;
 * otherwise it gets the stripe colour.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.report.Column;
import com.meltalor.business.report.ReportRow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/** Dims inactive row highlight or hilites active row highlight. */
class RowEraseListener implements Listener {

    final HighlightChecker highlighter;
    final DataTable owner;

    RowEraseListener(DataTable master, HighlightChecker highlightListener) {
        this.owner = master;
        this.highlighter = highlightListener;
    }

    @Override
    public void handleEvent(Event e) {
        // Clearing HOT stops the platform's hover background.
        e.detail &= ~SWT.HOT;
        ReportRow row = (ReportRow) e.item.getData();
        if (row == null) return; // Dummy row

        boolean isHilited = (e.detail & SWT.SELECTED) != 0;
        // Rows that are neither selected nor emphasized keep the default erase and paint.
        if (!isHilited && !row.emphasized) return;

        // Override default highlight
        GC gc = e.gc;
        boolean activeHilite = highlighter != null && owner.table.isFocusControl() && highlighter.isHighlighted(row);
        gc.setBackground(activeHilite ? owner.highlightColor : owner.stripeColor);
        if (isHilited) gc.fillRectangle(gc.getClipping());
        gc.setBackground(owner.table.getBackground());
        gc.setForeground(owner.table.getForeground());
        // Clearing SELECTED and FOCUSED keeps SWT from drawing its own selection over this fill.
        e.detail &= ~SWT.SELECTED;
        e.detail &= ~SWT.FOCUSED;

        // Draw the first column's text unclipped and vertically centred, if row is emphasized
        if (row.emphasized && !((Column) owner.table.getColumn(e.index).getData()).rightAligned) {
            TableItem item = (TableItem) e.item;
            Rectangle bounds = item.getBounds(0);
            int textHeight = gc.getFontMetrics().getHeight();
            gc.drawText(item.getText(0), bounds.x, bounds.y + (bounds.height  - textHeight) / 2, true);
            e.doit = false;
        }
    }
}
