/*
 * A double-buffered canvas that paints itself inside a ThemedLabel panel, using the panel's
 * background, white colour, secondary font and foreground. Mouse enter and exit set hovered and
 * repaint the tile. A left-button release inside the tile fires SWT.Selection, which is what
 * addClickListener subscribes to. setIcon keeps a greyed copy beside the caller's icon, and paint
 * chooses between them by isEnabled.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A shortcut on a themed panel: an icon and a title on a rounded white tile, lit while the mouse
 * is over it. A click runs the click listeners; a disabled tile shows a greyed icon.
 */
public class ClickableTile extends Canvas {
    private Image icon;
    /**
     * The greyed copy of the icon, made and disposed by this tile.
     */
    Image disabledImage;
    private String title = "";
    private boolean hovered;

    /**
     * The parent must be a ThemedLabel, since paint casts getParent() to it.
     */
    public ClickableTile(ThemedLabel parent) {
        super(parent, SWT.DOUBLE_BUFFERED);
        setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
        addPaintListener(e -> paint(e));
        addMouseTrackListener(new MouseTrackAdapter() {
            public void mouseEnter(MouseEvent e) {
                hovered = true;
                redraw();
            }

            public void mouseExit(MouseEvent e) {
                hovered = false;
                redraw();
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseUp(MouseEvent e) {
                Point size = getSize();
                // Only a left-button release inside the bounds counts, so dragging off the tile
                // before releasing cancels the click; a disabled control gets no mouse events, so
                // it never fires.
                if (e.button == 1 && e.x >= 0 && e.y >= 0 && e.x < size.x && e.y < size.y) {
                    notifyListeners(SWT.Selection, new Event());
                }
            }
        });
        addDisposeListener(new WaitDialogDisposer(this));
    }

    /**
     * The icon stays owned by the caller.
     */
    public void setIcon(Image icon) {
        // The old greyed copy is disposed before it is replaced, since this tile made it; the old
        // icon is left to its owner.
        if (disabledImage != null) {
            disabledImage.dispose();
        }
        this.icon = icon;
        this.disabledImage = icon == null ? null : new Image(getDisplay(), icon, SWT.IMAGE_DISABLE);
        redraw();
    }

    public void setTitle(String title) {
        this.title = title;
        redraw();
    }

    public String getTitle() {
        return title;
    }

    public void addClickListener(Listener listener) {
        addListener(SWT.Selection, listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        redraw();
    }

    private void paint(PaintEvent e) {
        GC gc = e.gc;
        ThemedLabel panel = (ThemedLabel) getParent();
        Rectangle area = getClientArea();
        gc.setBackground(panel.getBackground());
        // Filling the whole area with the panel colour first makes the corners outside the rounded
        // shape match the panel.
        gc.fillRectangle(area);
        gc.setAntialias(SWT.ON);
        // The hover colour shows only while enabled, so a disabled tile stays white.
        gc.setBackground(hovered && isEnabled() ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION) : panel.getWhiteColor());
        // width - 1 and height - 1 keep the right and bottom edges of the outline inside the area.
        gc.fillRoundRectangle(0, 0, area.width - 1, area.height - 1, 10, 10);
        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        gc.drawRoundRectangle(0, 0, area.width - 1, area.height - 1, 10, 10);
        int x = 10;
        Image shown = isEnabled() ? icon : disabledImage;
        if (shown != null) {
            Rectangle bounds = shown.getBounds();
            gc.drawImage(shown, x, (area.height - bounds.height) / 2);
            // Text starts 10 pixels after the icon: with a 32-pixel icon it is drawn at x = 52,
            // and with no icon at x = 10.
            x += bounds.width + 10;
        }
        gc.setFont(panel.getSecondaryFont());
        gc.setForeground(isEnabled() ? panel.getForeground() : getDisplay().getSystemColor(SWT.COLOR_GRAY));
        Point extent = gc.stringExtent(title);
        gc.drawString(title, x, (area.height - extent.y) / 2, true);
    }
}
