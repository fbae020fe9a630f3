/*
 * Holds one selection on the zoom control: the element, the hit cell, the mouse-down anchor and an
 * optional resize handle, with the element's bounds captured as origin at creation. Without an
 * anchor it only hovers and sets the cursor; with one, each drag moves or resizes the element from
 * origin and rebuilds the report, and commit reports a changed rectangle to the listener.
 */
package com.meltalor.report.view;

import com.meltalor.business.documents.ColumnSet;
import com.meltalor.report.PageRectangle;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportPoint;
import com.meltalor.report.TextCell;

import org.eclipse.swt.graphics.Cursor;

class DragState
{
    final ReportElement element;

    private final ReportPoint anchor;
    private final PageRectangle origin;
    private final DragHandle handle;
    
    final TextCell tag;

    final ZoomControl owner;

    DragState(ZoomControl owner, ReportElement element, TextCell tag,
            ReportPoint anchor, DragHandle handle)
    {
        this.owner = owner;
        this.tag = tag;
        this.origin = element == null ? null : element.getBounds();
        this.element = element;
        this.anchor = anchor;
        this.handle = handle;
    }

    public PageRectangle getBounds()
    {
        // Null means nothing to highlight; EMPTY_TAG highlights the whole field area of a
        // ColumnSet.
        if (element == null || tag == null) return null;
        
        if (!tag.isVisible(owner.editable)) {
            return null;
        }
        
        if (tag == ZoomControl.EMPTY_TAG) {
            return ((ColumnSet)element).getFieldAreaBounds();
        } else {
            return element.boundsOf(tag);
        }
    }
    
    private boolean hasTarget()
    {
        return element != null && anchor != null;
    }

    public void commit()
    {
        if (!hasTarget()) return;

        // Moved?
        
        PageRectangle bounds = element.getBounds();
        
        // Compared against origin rather than the last drag step, so a drag that returns to its
        // start reports nothing.
        if (!origin.equals(bounds)) {
            if (owner.listener != null) {
                owner.listener.onElementMoved(element,origin, tag);
            }
        }
    }

    public void drag(ReportPoint p)
    {
        if (element != null) {
            if (anchor == null) {
                owner.setCursor(cursorAt(p));
            } else {
                // The delta is measured from the anchor, not the previous move, so each step
                // recomputes from origin.
                PageRectangle newBounds = movedBounds(
                        new ReportPoint(p.x-anchor.x,p.y-anchor.y));

                element.setBounds(newBounds);
                
                owner.rebuildReport();
            }
        }
    }

    private Cursor cursorAt(ReportPoint p)
    {
        DragHandle handle = owner.handleAt(p);
        
        return handle == null ? null :
            owner.getDisplay().getSystemCursor(handle.cursorType);
    }
    
    private PageRectangle movedBounds(ReportPoint delta)
    {
        if (handle == null) {
            // Moving snaps the new corner to the grid, e.g. origin x 100 dragged by 38 gives 138,
            // snapped to 150; the size is unchanged.
            return new PageRectangle( 
                    ZoomControl.snapToGrid(origin.x + delta.x),
                    ZoomControl.snapToGrid(origin.y + delta.y),
                    origin.width, origin.height);
        } else {
            return handle.resize(origin,delta,
                            element.getMinimumSize()); 
        }
    }


}
