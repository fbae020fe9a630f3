/*
 * Custom-draws each business row of the owner's list. It fills the background white, or with the
 * owner's button colour when the row is selected, then draws the company name with an optional
 * offline marker, the date added and the list icon. The name is shortened with an ellipsis so that
 * the name and the marker both stay inside the row.
 */
package com.meltalor.swt.ui;

import java.util.Date;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import com.meltalor.network.auth.CompanySummary;

/**
 * Paints business entries in the list: name, offline marker, date added and icon.
 */
class TableItemPainter implements Listener {
    final Color color;
    final WelcomeWindow owner;

    TableItemPainter(final WelcomeWindow owner, final Color color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void handleEvent(final Event event) {
        // Setting doit to false tells the table not to draw the item itself; clearing SELECTED at
        // the end likewise stops its own selection highlight.
        event.doit = false;
        final int selectMask = SWT.SELECTED;
        final boolean selected = (event.detail & selectMask) != 0;
        final GC gc = event.gc;
        gc.setBackground(selected ? this.owner.buttonBackground : gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
        gc.fillRectangle(event.x, event.y, event.width, event.height);
        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
        final TableItem item = (TableItem) event.item;
        final CompanySummary business = (CompanySummary) item.getData();
        final String title = business.name;
        final int offset = this.owner.scaleHorizontal(85);
        final String offlineLabel;
        if (business.isOffline()) {
            offlineLabel = " [Offline]";
        } else {
            offlineLabel = "";
        }
        // The marker's width is added to the start offset, so the name is cut short enough for
        // both to fit; for example, an 85 pixel offset plus a 50 pixel marker gives a startX of
        // 135.
        final String displayText = truncateText(event, title, offset + event.gc.stringExtent(offlineLabel).x);
        final int xoffset = event.x + offset;
        final int yoffset = event.y + this.owner.scaleVertical(20);
        gc.drawText(displayText, xoffset, yoffset);
        final int xwidth = event.gc.stringExtent(displayText).x;
        gc.setForeground(this.color);
        gc.drawText(offlineLabel, xoffset + xwidth, yoffset);
        gc.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
        final String addedText = WelcomeWindow.longDateFormat.format(new Date(business.timestamp));
        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
        gc.drawText("Added: " + addedText, event.x + this.owner.scaleHorizontal(85), event.y
                        + this.owner.scaleVertical(40));
        // The icon is opaque on the selected row and half transparent (128 of 255) otherwise;
        // alpha is then reset so that later drawing is opaque.
        gc.setAlpha(selected ? 255 : 128);
        gc.drawImage(this.owner.listIcon, event.x + this.owner.scaleHorizontal(20), event.y
                        + this.owner.scaleVertical(11));
        gc.setAlpha(255);
        event.detail &= ~SWT.SELECTED;
    }

    /**
     * Truncates the text, appending '...', so that it fits on the row.
     */
    private String truncateText(final Event event, final String text, final int startX) {
        if (fitsWidth(event, text, startX)) {
            return text;
        }
        String newLabel = text;
        do {
            // Drops one character per pass until the name plus "..." fits or nothing is left,
            // which yields just "..."; Math.max keeps an empty starting text from giving an index
            // of -1.
            newLabel = newLabel.substring(0, Math.max(0, newLabel.length() - 1));
        } while (!newLabel.isEmpty() && !fitsWidth(event, newLabel + "...", startX));
        return newLabel + "...";
    }

    /**
     * Whether the text fits within the width of the item row.
     */
    private boolean fitsWidth(final Event event, final String text, final int startX) {
        // For example, a startX of 135, text 150 wide and a margin of 10 give 295, which fits a
        // row at x 0 that is 310 wide.
        return startX + event.gc.stringExtent(text).x + this.owner.scaleHorizontal(10) < event.x + event.width;
    }
}
