/*
 * A button drawn over its ImageBackgroundCanvas parent: each paint redraws the slice of the parent
 * background under the button, then a translucent rounded fill, a white border, an optional icon
 * and the label. The pressed and hovered flags and the buffer image are package-private because
 * separate listener classes own them: the focus, hover and mouse listeners set the flags and
 * redraw, the paint listener renders into the buffer, and the dispose listener frees it. Colors
 * and alphas are chosen from hovered and from isActive, which needs both flags. A left-button
 * release ends in fireSelection, which notifies the registered SelectionListeners.
 */
package com.meltalor.swt;

import com.meltalor.AppConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * A push-button style widget drawn over the background image of its parent
 * ImageBackgroundCanvas.
 */
public class ImageButtonCanvas extends Canvas {
    /**
     * The fill colors are picked by AppConstants.IS_VAULT when the class loads; in both variants
     * the active fill is darker than the inactive one.
     */
    private static final RGB activeFillRgb = AppConstants.IS_VAULT
        ? new RGB(27, 47, 72)
        : new RGB(17, 40, 117);
    private static final RGB inactiveFillRgb = AppConstants.IS_VAULT
        ? new RGB(35, 61, 92)
        : new RGB(22, 52, 154);
    private static final RGB hoverTextRgb = new RGB(244, 246, 252);
    private static final RGB normalTextRgb = new RGB(220, 228, 244);

    private Image icon;
    /**
     * Off-screen image the paint listener creates and resizes to the button's bounds; null until
     * the first paint.
     */
    Image buffer;
    private String label = "";
    /**
     * Written by the focus, hover and mouse listeners, then read when painting.
     */
    boolean pressed = false;
    boolean hovered = false;
    /**
     * Holds SelectionListener objects, cast back when fired.
     */
    private List selectionListeners = new ArrayList();
    
    /**
     * Create an ImageButtonCanvas with the given parent.
     * 
     * @param parent
     *            the parent canvas containing the background image to draw over
     */
    public ImageButtonCanvas(ImageBackgroundCanvas parent) {
        super(parent, SWT.NO_BACKGROUND);
        setDragDetect(false);
        if (!SwtHackUtils.isMac) setCursor(getDisplay().getSystemCursor(
                SWT.CURSOR_HAND));
        addFocusListener(new ImageButtonFocusListener(this));
        addPaintListener(new ImageButtonPaintListener(this));
        addMouseTrackListener(new ImageButtonHoverListener(this));
        addMouseListener(new ImageButtonMouseListener(this));
        addDisposeListener(new ImageButtonDisposeListener(this));
    }

    protected void paintContent(GC source) {
        Device display = source.getDevice();
        Rectangle bounds = getBounds();
        ImageBackgroundCanvas parent = (ImageBackgroundCanvas) getParent();
        // Passing this button's position as the offset makes the parent draw the image pixels that
        // lie under the button, so the button looks transparent over it.
        parent.paintBackground(source, bounds.x, bounds.y);

        Color fill = new Color(display, getFillRgb());
        source.setAntialias(SWT.ON);
        // Alphas are kept as percentages and scaled here, e.g. 50 gives 128 and 40 gives 102.
        source.setAlpha(getFillAlpha() * 256 / 100);
        source.setBackground(fill);
        // The fill radius is reduced by half the stroke width.
        int radius = 6;
        int strokeWidth = 2;
        // With a stroke of 2 the radius becomes 5 and the fill is inset by 2 on every side, e.g. a
        // 100-wide button fills 96 pixels starting at 2.
        radius -= (strokeWidth / 2);
        int offset = strokeWidth;
        source.fillRoundRectangle(offset, offset, bounds.width - offset
                * 2, bounds.height - offset * 2, radius, radius);
        fill.dispose();
        source.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
        source.setLineWidth(strokeWidth); // thick
        // The 2-pixel border is centred on a rectangle inset by 1, so its outer edge reaches the
        // button's edge.
        offset = strokeWidth / 2;
        source.setAlpha(getBorderAlpha() * 256 / 100);
        source.drawRoundRectangle(offset, offset, bounds.width - offset
                * 2, bounds.height - offset * 2, 6, 6);
        source.setAlpha(255);  // Reset for rendering content.

        
        // Shifts icon and label one pixel right and down while active, to look pressed.
        int depressOffset = isActive() ? 1 : 0;
        // An empty rectangle lets the label layout work without an icon: the label then starts at
        // 10 + 0 + 8 = 18.
        Rectangle iconRect = new Rectangle(0, 0, 0, 0);
        if (icon != null) {
            iconRect = icon.getBounds();
            source.drawImage(icon, 10 + depressOffset, (bounds.height -
                iconRect.height) / 2 + depressOffset);
        }

        source.setTextAntialias(SWT.ON);
        source.setFont(getParent().getFont());
        Color textRgb = new Color(display, getTextRgb());
        source.setForeground(textRgb);
        int height = source.getFontMetrics().getHeight();
        // The label follows a 10-pixel margin, the icon width and an 8-pixel gap, e.g. a 16-wide
        // icon puts it at 34, or 35 while active.
        source.drawString(label, 10 + iconRect.width + 8 + depressOffset,
            (bounds.height - height) / 2 + depressOffset, true);
        textRgb.dispose();
    }
    
    private RGB getTextRgb() {
        if (hovered) return hoverTextRgb;
        return normalTextRgb;
    }
    
    private RGB getFillRgb() {
        if (isActive()) return activeFillRgb;
        return inactiveFillRgb;
    }

    /**
     * A press that is dragged off the button stops being active but stays pressed until release or
     * focus loss.
     */
    private boolean isActive() {
        return pressed && hovered;
    }

    private int getBorderAlpha() {
        if (isActive()) return 50;
        if (hovered) return 45;
        return 10;
    }

    private int getFillAlpha() {
        if (hovered) return 50;
        return 40;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
        // Unlike setIcon, changing the label repaints at once.
        redraw();
    }

    public void addSelectionListener(SelectionListener listener) {
        selectionListeners.add(listener);
    }

    /**
     * Called on left-button release; each listener gets its own SelectionEvent built from a fresh
     * Event that copies the mouse event's fields, in registration order.
     */
    void fireSelection(MouseEvent me) {
        // A selection event fires only if the mouse is still hovering over the
        // button.
        if (getDisplay().getCursorControl() != this) return;

        // Fire the event.
        for (Iterator i = selectionListeners.iterator(); i.hasNext();) {
            SelectionListener curr = (SelectionListener) i.next();
            Event event = new Event();
            event.button = me.button;
            event.count = me.count;
            event.data = me.data;
            event.display = me.display;
            event.stateMask = me.stateMask;
            event.time = me.time;
            event.widget = me.widget;
            event.x = me.x;
            event.y = me.y;
            curr.widgetSelected(new SelectionEvent(event));
        }
    }
}
