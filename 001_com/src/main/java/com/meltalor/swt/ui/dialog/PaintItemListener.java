/*
 * Paints each share row: an icon, then a title in the title font and a subtitle below it in the
 * subtitle font. The colours change when the row is selected. The offsets match
 * MeasureItemListener: 15 px of padding (half of 30), a 10 px gap after the icon, and 6 px between
 * the lines. Subtitle colours are blended on first use and cached in the dialog's colors array.
 * The GC's colours and font are restored in finally.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.sharing.ShareEntry;
import com.meltalor.swt.Fonts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class PaintItemListener implements Listener {

    PaintItemListener(final SharingDialog dialog, Composite parent, final Rectangle iconArea) {
        this.dialog = dialog;
        this.parent = parent;
        this.iconArea = iconArea;
    }

    @Override
    public void handleEvent(Event event) {
        final TableItem item = (TableItem) event.item;
        final ShareEntry shareEntry = (ShareEntry) item.getData();
        String title = shareEntry.getTitle();
        String subtitle = shareEntry.getSubtitle();

        // The icon is picked according to whether the entry's owner flag is set.
        final Image image = dialog.createIcon(parent, shareEntry.isOwner());

        final GC gc = event.gc;
        Color oldForeground = gc.getForeground();
        Color oldBackground = gc.getBackground();
        Font oldFont = gc.getFont();

        try {
            boolean selected = (event.detail & SWT.SELECTED) > 0;

            // measure the text
            gc.setFont(Fonts.titleFont());
            Point titleSize = gc.textExtent(title);

            // draw the icon
            int imageX = event.x + 15;
            int imageY = event.y + 15;
            gc.drawImage(image, imageX, imageY);

            // draw the text
            int textX = imageX + iconArea.width + 10;
            gc.setFont(Fonts.titleFont());
            gc.setForeground(titleColor(selected));
            // Drawing with transparency lets the background filled by EraseItemListener show
            // through behind the text.
            gc.drawText(title, textX, imageY, true);
            int textY = imageY + 6 + titleSize.y;
            gc.setFont(Fonts.subtitleFont());
            gc.setForeground(subtitleColor(selected));
            gc.drawText(subtitle, textX, textY, true);
        } finally {
            gc.setForeground(oldForeground);
            gc.setBackground(oldBackground);
            gc.setFont(oldFont);
        }
    }

    private Color titleColor(boolean selected) {
        return selected ? dialog.getShell().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : dialog.getShell().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
    }

    /**
     * On the first call, two blended colours are created and cached in dialog.colors: index 0 for
     * normal rows and index 1 for selected ones. Later calls reuse them, so they keep the system
     * colours that were in effect at that first call.
     */
    private Color subtitleColor(boolean selected) {
        if (dialog.colors == null) {
            dialog.colors = new Color[2];
            int selectionPercentage = 50;
            dialog.colors[0] = new Color(dialog.getShell().getDisplay(), blendColors(
                    dialog.getShell().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND), dialog.getShell().getDisplay()
                            .getSystemColor(SWT.COLOR_LIST_BACKGROUND), selectionPercentage));
            dialog.colors[1] = new Color(dialog.getShell().getDisplay(), blendColors(
                    dialog.getShell().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT), dialog.getShell().getDisplay().getSystemColor(
                            SWT.COLOR_LIST_SELECTION), selectionPercentage));
        }
        return selected ? dialog.colors[1] : dialog.colors[0];
    }

    private RGB blendColors(Color c1, Color c2, int ratio) {
        return blendRgb(c1.getRGB(), c2.getRGB(), ratio);
    }

    private RGB blendRgb(RGB rgb1, RGB rgb2, int ratio) {
        int red = blendChannel(rgb1.red, rgb2.red, ratio);
        int green = blendChannel(rgb1.green, rgb2.green, ratio);
        int blue = blendChannel(rgb1.blue, rgb2.blue, ratio);
        return new RGB(red, green, blue);
    }

    private int blendChannel(int c1, int c2, int ratio) {
        // The blend is a weighted average with integer division, where ratio is the percentage
        // taken from c1. For example, ratio 50 with c1 = 0 and c2 = 255 gives 12750 / 100 = 127.
        return Math.min(255, ((ratio * c1) + ((100 - ratio) * c2)) / 100);
    }

    final Rectangle iconArea;
    final Composite parent;
    final SharingDialog dialog;

}
