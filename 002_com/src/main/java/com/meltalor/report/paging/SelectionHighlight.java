/*
 * Animates a fading outline around a cell. setSelection stores the cell's screen position and
 * pixel size and sets step 0. HighlightTick then advances the step every 20 ms up to 10, and
 * ReportCanvas.drawPageExtras paints the outline while isAnimating is true. Progress is step / 10:
 * the padding grows to 20 pixels while alpha falls from 128 to 0. The scheduled flag keeps at most
 * one timer pending.
 */
package com.meltalor.report.paging;

import com.meltalor.report.Point2;
import com.meltalor.report.Rect;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class SelectionHighlight {
    final ReportCanvas canvas;
    /**
     * -1 means idle; 0 to 10 are animation frames.
     */
    int step = -1;
    boolean scheduled=false;
    public SelectionHighlight(ReportCanvas canvas) {
        this.canvas = canvas;
    }

    private Point origin;
    /**
     * Holds the width and height in pixels, not a second corner point; getPaddedBounds uses it as
     * the rectangle's size.
     */
    private Point corner;

    public void setSelection(Rect bounds) {
        if (bounds == null) {
            origin=null;
            corner=null;
            step = -1;
        } else {
            // The timer fires later on the UI thread, by which time step is already 0.
            startAnimation();
            origin=canvas.pageToScreen(new Point2(bounds.x, bounds.y));
            corner=canvas.pageToPixel(new Point2(bounds.width, bounds.height));
            step = 0;
        }
    }
    public void startAnimation() {
        if (scheduled) return;
        scheduled=true;
        canvas.getDisplay().timerExec(20, new HighlightTick(this));
    }
    public Rectangle getHighlightBounds() {
        if (!isAnimating()) {
            // Throws when idle; HighlightTick calls it only after advancing a live step.
            throw new IllegalStateException();
        }
        return inflate(getPaddedBounds(), 4);
    }
    public Rectangle getPaddedBounds() {
        final int padding = getPadding();
        return inflate(new Rectangle(origin.x, origin.y, corner.x, corner.y), padding);
    }
    public int getPadding() {
        final double progress = getProgress();
        // Step 5 gives progress 0.5 and padding 10; step 10 gives padding 20.
        return (int) (20 * progress);
    }

    public Rectangle inflate(Rectangle rectangle, int distance) {
        return new Rectangle(rectangle.x - distance, rectangle.y - distance, rectangle.width + 2 * distance, rectangle.height + 2 * distance);
    }

    public int getAlphaValue() {
        // Step 5 gives 128 - 64 = 64.
        return 128 - (int) ((128 * getProgress()));
    }

    private double getProgress() {
        return step / 10.0;
    }
    public boolean isAnimating() {
        return step != -1;
    }

}
