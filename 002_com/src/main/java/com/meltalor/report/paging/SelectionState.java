/*
 * One snapshot of the canvas interaction: the selected element and target cell, the element's
 * bounds when the state was made, and, while a button is held, the grab point and any resize
 * handle. ReportCanvas makes a new state on each press and release. Mouse moves call drag, which
 * either sets the hover cursor or writes new bounds to the element and calls relayout.
 * commitChange reports the change to the listener before the state is replaced.
 */
package com.meltalor.report.paging;

import com.meltalor.business.documents.ColumnSet;
import com.meltalor.report.Point2;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportCell;
import com.meltalor.report.ReportElement;

import org.eclipse.swt.graphics.Cursor;

class SelectionState {
    final ReportElement element;
    private final Point2 grabPoint;
    private final Rect bounds;
    private final ResizeHandle handle;
    final ReportCell target;
    final ReportCanvas owner;

    SelectionState(ReportCanvas reportCanvas, ReportElement element, ReportCell target, Point2 grabPoint, ResizeHandle handle) {
        this.owner = reportCanvas;
        this.target = target;
        // The bounds at creation are the reference for every drag offset and for the moved check
        // in commitChange.
        this.bounds = element == null ? null : element.getBounds();
        this.element = element;
        this.grabPoint = grabPoint;
        this.handle = handle;
    }

    public Rect getBounds() {
        if (element==null || target==null) {
            return null;
        }
        // A hidden target gives no fill, so drawPageBody paints nothing.
        if (!target.isVisibleFor(owner.doubleSided)) {
            return null;
        }
        // The placeholder stands for the whole ColumnSet body, so that whole area is filled.
        if (target== ReportCanvas.placeholder) {
            return ((ColumnSet)element).getBodyBounds();
        }
        return element.boundsOf(target);
    }

    private boolean isDragging() {
        // A grab point only exists between a press and the release that follows it.
        return element != null && grabPoint != null;
    }

    public void commitChange() {
        if (!isDragging()) {
            return;
        }
        Rect current = element.getBounds();
        // A press without movement leaves the bounds equal, so no move is reported.
        if (!bounds.equals(current) && owner.listener != null) {
            owner.listener.onElementMoved(element, bounds, target);
            }
    }

    public void drag(Point2 toScreen) {
        if (element != null) {
            if (grabPoint == null) {

                // Over a handle the matching resize cursor shows; elsewhere null restores the
                // default cursor.
                Cursor cursor = cursorAt(toScreen);
                owner.setCursor(cursor);
            } else {
                // The offset is measured from the grab point, not from the last move, so each step
                // recomputes from the starting bounds. For example, a grab at (100,100) with the
                // mouse at (130,90) gives (30,-10).
                Rect rect = computeBounds(new Point2(toScreen.x - grabPoint.x,
                        toScreen.y - grabPoint.y));
                element.setBounds(rect);
                // Re-renders so the element's content is laid out at its new bounds.
                owner.relayout();
            }
        }
    }

    private Cursor cursorAt(Point2 toScreen) {
        final ResizeHandle handle = owner.findHandle(toScreen);

        return handle == null ? null : owner.getDisplay().getSystemCursor(handle.cursorType);
    }

    private Rect computeBounds(Point2 offset) {
        if (handle ==null) {
             // A move keeps the size and snaps the position: x 50 plus 30 is 80, which snaps to
             // 75.
             return new com.meltalor.report.Rect(ReportCanvas.snapToGrid(bounds.x + offset.x), ReportCanvas.snapToGrid(bounds.y + offset.y),
                bounds.width, bounds.height);
        } else {
        	// The resize clamps against the element's minimum size.
        	return handle.resize(bounds, offset, element.getMinimumSize());
        }
    }
}
