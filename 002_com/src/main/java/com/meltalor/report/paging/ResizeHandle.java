/*
 * The eight grab points around a selected rectangle. Each is given by fractions along its width
 * and height (0, 0.5 or 1) and by the SWT cursor shown while hovering over it. placeAt puts a
 * handle's square on its anchor point. resize moves only the edges the handle sits on, snapping
 * each moved edge to the 25-unit grid and clamping it against the given minimum size.
 */
package com.meltalor.report.paging;

import com.meltalor.report.Point2;

import org.eclipse.swt.SWT;

enum ResizeHandle {
    TOP_LEFT(0, 0, SWT.CURSOR_SIZENWSE),  TOP_CENTER(0.5f, 0, SWT.CURSOR_SIZENS),TOP_RIGHT(1, 0, SWT.CURSOR_SIZENESW),
    CENTER_LEFT(0, 0.5f, SWT.CURSOR_SIZEWE),                                   CENTER_RIGHT(1, 0.5f, SWT.CURSOR_SIZEWE),
    BOTTOM_LEFT(0, 1, SWT.CURSOR_SIZENESW),BOTTOM_CENTER(0.5f, 1, SWT.CURSOR_SIZENS), BOTTOM_RIGHT(1, 1, SWT.CURSOR_SIZENWSE);

    private final float anchorX;
    private final float anchorY;
    public final int cursorType;

    /**
     * Returns a new array of all eight handles in declaration order.
     */
    public static ResizeHandle[] all() { return (ResizeHandle[]) values().clone();}

    ResizeHandle(float anchorX, float anchorY, final int cursorType) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.cursorType = cursorType;
    }

    /**
     * Resize the specified rectangle by dragging this handle.
     * @param orig the starting rect
     * @param vector The distance dragged
     * @param min the minimum width and height
     * @return the new rectangle after the adjustment
     */
    public com.meltalor.report.Rect resize(com.meltalor.report.Rect orig, com.meltalor.report.Point2 vector, com.meltalor.report.Point2 min) {
        float left = orig.x;
        float top = orig.y;
        float right = orig.x + orig.width;
        float bottom = orig.y + orig.height;

        // An anchor of 0.5 matches neither branch, so the centre handles leave that axis
        // unchanged.
        if (anchorX ==0) {
            // The left edge follows the drag but stops min.x short of the right edge; the clamp
            // comes before snapping. Example: x 100, width 200, a drag of -30 and min 50 give
            // min(70, 250) = 70, which snaps to 75 and leaves a width of 225.
            left = ReportCanvas.snapToGrid(Math.min(orig.x + vector.x, right-min.x));
        } else if (anchorX ==1) {
            // Likewise, the right edge stays at least min.x beyond the left edge.
            right = ReportCanvas.snapToGrid(Math.max(orig.x + orig.width + vector.x, left + min.x));
        }

        if (anchorY ==0) {
            top = ReportCanvas.snapToGrid(Math.min(orig.y + vector.y, bottom -min.y));
        } else if (anchorY ==1) {
            bottom = ReportCanvas.snapToGrid(Math.max(orig.y + orig.height + vector.y, top + min.y));
        }

        return new com.meltalor.report.Rect(left, top,
                right-left, bottom-top);
    }

    public com.meltalor.report.Rect placeAt(com.meltalor.report.Rect rect, Point2 offset) {
        final float x = orig(rect.x, rect.width, anchorX);
        final float y = orig(rect.y, rect.height, anchorY);
        // Centres an offset-sized square on the anchor: x 100, width 200, anchor 0.5 and offset 8
        // give a square from 196 to 204.
        return new com.meltalor.report.Rect(x - offset.x / 2, y - offset.y / 2, offset.x, offset.y);
    }
    private float orig(float x, float width, float anchor) {
        return x + width * anchor;
    }
}
