/*
 * Reports each share row's size for a table whose items are drawn by hand. The width is the wider
 * of the title and subtitle text, plus the icon width, a 10 px gap and 30 px of padding. The
 * height is both text lines plus a 6 px gap, or the icon height if that is larger, plus 30. For
 * example, a title 120 px wide, a subtitle 90 px wide and a 48 px icon give 208; lines of 16 and
 * 14 give 36, which is below 48, so the height is 78.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.sharing.ShareEntry;
import com.meltalor.swt.Fonts;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class MeasureItemListener implements Listener {
    final Rectangle iconArea;
    final SharingDialog dialog;

    MeasureItemListener(SharingDialog dialog, Rectangle iconArea) {
        this.dialog = dialog;
        this.iconArea = iconArea;
    }

    @Override
    public void handleEvent(Event event) {
        TableItem item = (TableItem) event.item;
        // Each table item's data must be a ShareEntry, or this cast fails.
        ShareEntry shareEntry = (ShareEntry) item.getData();
        GC gc = event.gc;

        String title = shareEntry.getTitle();
        String subtitle = shareEntry.getSubtitle();

        // measure the text
        gc.setFont(Fonts.titleFont());
        Point titleSize = gc.textExtent(title);
        gc.setFont(Fonts.subtitleFont());
        Point subtitleSize = gc.textExtent(subtitle);

        // determine the rendered size: icon, gap to the text and a margin on both sides
        int width = Math.max(titleSize.x, subtitleSize.x) + iconArea.width
                + 10;
        width += 30;
        int height = Math.max(titleSize.y + subtitleSize.y + 6, iconArea.height);
        height += 30;

        // Taking the maximum means a row never shrinks below the size SWT proposed.
        event.width = Math.max(event.width, width);
        event.height = Math.max(event.height, height);
    }

}
