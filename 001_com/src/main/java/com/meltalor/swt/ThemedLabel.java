/*
 * A double-buffered canvas whose paint fills the background colour, repeats the icon from left to
 * right along the top edge, and draws the text centred on textCenter in one or two lines.
 * setLocation is redirected to move the text rather than the control. ClickableTile children read
 * getSecondaryFont and getWhiteColor, which fall back to the panel font and system white.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A panel that draws its background colour, a background image tiled across its width, and a
 * line of text centred on a point. Its children (tiles) read its second font and white colour.
 */
public class ThemedLabel extends Canvas {
    private Image icon;
    private String text = "";
    private Point textCenter = new Point(0, 0);
    private Font secondaryFont;
    private Color whiteColor;
    /**
     * SWT.DEFAULT means the text is never wrapped.
     */
    private int fixedWidth = SWT.DEFAULT;

    public ThemedLabel(Composite parent) {
        super(parent, SWT.DOUBLE_BUFFERED);
        addPaintListener(e -> paint(e));
    }

    /**
     * The image stays owned by the caller.
     */
    public void setIcon(Image icon) {
        // No redraw here or in setText; the change shows at the next paint.
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    /**
     * Where the text is centred; the panel itself does not move.
     */
    @Override
    public void setLocation(Point center) {
        this.textCenter = center;
        redraw();
    }

    public void setSecondaryFont(Font font) {
        this.secondaryFont = font;
    }

    public Font getSecondaryFont() {
        return secondaryFont == null ? getFont() : secondaryFont;
    }

    public void setWhiteColor(Color color) {
        this.whiteColor = color;
    }

    public Color getWhiteColor() {
        // The system colour is owned by the display, so the fallback needs no disposal.
        return whiteColor == null ? getDisplay().getSystemColor(SWT.COLOR_WHITE) : whiteColor;
    }

    /**
     * Text wider than this wraps onto further lines, each centred.
     */
    public void setFixedWidth(int width) {
        this.fixedWidth = width;
    }

    private void paint(PaintEvent e) {
        GC gc = e.gc;
        Rectangle area = getClientArea();
        gc.setBackground(getBackground());
        gc.fillRectangle(area);
        if (icon != null) {
            Rectangle bounds = icon.getBounds();
            // Tiles step by the image width from x = 0, so the last one may be cut off at the
            // right edge.
            for (int x = 0; x < area.width; x += bounds.width) {
                gc.drawImage(icon, x, 0);
            }
        }
        gc.setFont(getFont());
        gc.setForeground(getForeground());
        String[] lines = wrap(gc, text);
        int lineHeight = gc.getFontMetrics().getHeight();
        // Centres the block of lines: two lines of height 16 around y = 40 start at y = 24.
        int y = textCenter.y - lines.length * lineHeight / 2;
        for (int i = 0; i < lines.length; i++) {
            Point extent = gc.stringExtent(lines[i]);
            gc.drawString(lines[i], textCenter.x - extent.x / 2, y + i * lineHeight, true);
        }
    }

    private String[] wrap(GC gc, String value) {
        // Splits only when the text is wider than twice fixedWidth; otherwise it stays on one
        // line.
        if (fixedWidth == SWT.DEFAULT || gc.stringExtent(value).x <= fixedWidth * 2) {
            return new String[] {value};
        }
        // Searches backwards for a space from just past the middle. In "Record new sale" (15
        // characters) the search starts at 8 and finds the space at 6, giving "Record" and "new
        // sale". When no space is found, or the only one is at the start, the text stays on one
        // line.
        int split = value.lastIndexOf(' ', value.length() / 2 + 1);
        if (split <= 0) {
            return new String[] {value};
        }
        return new String[] {value.substring(0, split), value.substring(split + 1)};
    }
}
