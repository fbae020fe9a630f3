/*
 * A self-drawn push button that reports activation through a ListenerList rather than selection
 * events: callers receive it as a ChangeSource from getTracker, and Space, Return traversal, a
 * left click released while armed, click and resetTracker all call notifyStateChanged. One
 * PushButtonEventHandler receives every mouse, paint, focus, key and traverse event and drives the
 * pressed and hovered flags. Painting derives the fill from the background color, changed once
 * when unfocused and twice when armed, and the text from the foreground, dimmed when disabled.
 */
package com.meltalor.swt;

import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class PushButtonCanvas extends Canvas {
    /**
     * Package-private so the event handler can notify it directly.
     */
    ListenerList tracker;

    private int horizontalPadding = 10;
    private int verticalPadding = 10;

    String text = "";
    private boolean pressed = false;
    private boolean hovered = false;
    private boolean dropdown;

    public PushButtonCanvas(Composite parent, int style) {
        // Double buffering is added to whatever style the caller passes.
        super(parent, SWT.DOUBLE_BUFFERED | style);

        tracker = new ListenerList();

        // Listeners to implement the button's basic behavior.
        PushButtonEventHandler handler = new PushButtonEventHandler(this);
        addListener(SWT.MouseEnter, handler);
        addListener(SWT.MouseExit, handler);
        addListener(SWT.MouseDown, handler);
        addListener(SWT.MouseUp, handler);
        addListener(SWT.MouseMove, handler);
        addListener(SWT.Paint, handler);
        addListener(SWT.FocusIn, handler);
        addListener(SWT.FocusOut, handler);
        addListener(SWT.KeyDown, handler);
        addListener(SWT.Traverse, handler);
    }

    public ChangeSource getTracker() {
        return tracker;
    }

    protected void updateHover(Event e) {
        Point size = getSize();
        // Bounds are half-open, e.g. on an 80x30 button x=79 is inside and x=80 outside.
        setHovered(e.x >= 0 && e.y >= 0 && e.x < size.x && e.y < size.y);
    }

    public void setPressed(boolean flag) {
        pressed = flag;
        redraw();
    }

    public void setHovered(boolean flag) {
        // Returns early so the stream of mouse moves does not redraw when nothing changed;
        // setPressed redraws every time.
        if (hovered == flag) return;
        hovered = flag;
        redraw();
    }

    protected void paintButton(Event e) {
        GC gc = e.gc;
        Point size = getSize();

        // Clear background.
        gc.setBackground(getParent().getBackground());
        gc.fillRectangle(0, 0, size.x, size.y);

        // Radius is 6 but never more than the width or height, so a tiny button still draws.
        int radius = Math.min(6, size.x);
        radius = Math.min(radius, size.y);
        Color fillColor = computeFillColor();
        Color borderColor = new Color(getDisplay(),
                darkenBorder(fillColor.getRGB()));
        Color textColor = computeTextColor();

        gc.setBackground(fillColor);
        gc.fillRoundRectangle(0, 0, size.x, size.y, radius, radius);
        gc.setForeground(borderColor);
        gc.drawRoundRectangle(0, 0, size.x - 1, size.y - 1, radius, radius);

        Point labelSize = gc.stringExtent(text);
        if (hasDropdown()) {
            // A dropdown reserves a square as wide as the text is tall for the triangle;
            // computeSize reserves the same width.
            labelSize.x += labelSize.y;
        }
        gc.setForeground(textColor);
        // Text is drawn at 245 alpha unless the button has focus.
        gc.setAlpha(isFocusControl() ? 255 : 245);
        int x = (size.x - labelSize.x) / 2;
        int y = (size.y - labelSize.y) / 2;
        gc.drawString(text, x, y);
        if (hasDropdown()) {
            // Draw a small downward-pointing triangle after the label.
            x += labelSize.x - labelSize.y / 2;
            y = size.y / 2;
            int offset = labelSize.y / 5;
            int[] pts = new int[] {
                x - offset, y - offset,
                x + offset, y - offset,
                x, y + offset,
            };
            gc.setBackground(textColor);
            gc.fillPolygon(pts);
        }

        // All three colors are created on each paint and released here.
        fillColor.dispose();
        borderColor.dispose();
        textColor.dispose();
    }

    private Color computeFillColor() {
        RGB rgb = getBackground().getRGB();
        if (isArmed()) {
            // Each step scales saturation by 0.8 and moves brightness a fifth of the way toward 1,
            // e.g. 0.5 becomes 0.6, then 0.68 on the second step.
            rgb = darken(darken(rgb));
        } else if (!isFocusControl()) {
            rgb = darken(rgb);
        }
        return new Color(getDisplay(), rgb);
    }

    private Color computeTextColor() {
        RGB rgb = getForeground().getRGB();
        if (!isEnabled()) {
            rgb = dim(rgb);
        }
        return new Color(getDisplay(), rgb);
    }

    private RGB darken(RGB rgb) {
        float[] hsb = rgb.getHSB();
        return new RGB(hsb[0], hsb[1] * 0.8f, blend(hsb[2], 0.8f));
    }

    private RGB dim(RGB rgb) {
        float[] hsb = rgb.getHSB();
        // Scales saturation by 0.4 and moves brightness 60% toward 1, e.g. 0.5 becomes 0.8.
        return new RGB(hsb[0], hsb[1] * 0.4f, blend(hsb[2], 0.4f));
    }
    
    private float blend(float base, float factor) {
        // Pulls a brightness toward 1: a factor of 1 leaves it as is, 0 gives 1.
        return 1 - (1 - base) * factor;
    }

    private RGB darkenBorder(RGB rgb) {
        float[] hsb = rgb.getHSB();
        // Only brightness changes, e.g. 0.6 becomes 0.51.
        return new RGB(hsb[0], hsb[1], hsb[2] * 0.85f);
    }

    final boolean isArmed() {
        // Needs focus as well as a left press with the pointer inside; only then does a release
        // notify the tracker.
        return isFocusControl() && pressed && hovered;
    }

    public void setText(String text) {
        if (text == null) throw new IllegalArgumentException();
        this.text = text;
        redraw();
    }

    @Override public Point computeSize(int hint, int vHint, boolean changed) {
        GC gc = new GC(this);

        Point p = gc.stringExtent(text);
        if (hasDropdown()) {
            p.x += p.y;
        }

        gc.dispose();
        // A vertical hint of -1 (SWT.DEFAULT) falls back to the text height; the width hint is
        // ignored.
        vHint = vHint != -1 ? vHint : p.y;

        // E.g. text measuring 50x15 with default padding gives 70x35.
        return new Point(p.x + 2 * horizontalPadding,
                vHint + 2 * verticalPadding);
    }
    
    /**
     * The padding setters neither redraw nor relayout; the new value applies to the next
     * computeSize.
     */
    public void setHorizontalPadding(int horizontalPad) {
        horizontalPadding = horizontalPad;
    }
    
    public void setVerticalPadding(int verticalPad) {
        verticalPadding = verticalPad;
    }

    public void resetTracker() {
        tracker.notifyStateChanged();
    }

    public void click() {
        resetTracker();
    }

    @Override
    public void redraw() {
        // Listeners may ask for a repaint after disposal, when calling the widget would throw.
        if (isDisposed()) return;
        super.redraw();
    }

    public void setDropdown(boolean dropdown) {
        // Takes effect on the next paint or size computation; no redraw is requested here.
        this.dropdown = dropdown;
    }

    public boolean hasDropdown() {
        return dropdown;
    }
}
