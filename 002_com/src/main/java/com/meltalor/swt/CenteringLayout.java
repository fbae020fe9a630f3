package com.meltalor.swt;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

final class CenteringLayout extends Layout {
    private Rectangle centerRect = new Rectangle(0, 0, 0, 0);
    
    /**
     * A size of -1 on both axes reports no preferred size, so the parent decides.
     */
    @Override protected Point computeSize(Composite composite, int wHint,
            int hHint, boolean changed) {
        // No preferred size.
        return new Point(-1, -1);
    }

    /**
     * Only the first child is placed; any other children are left where they are.
     */
    @Override protected void layout(Composite composite, boolean changed) {
        Control[] children = composite.getChildren();
        if (children.length == 0) return;
        Control child = children[0];
        
        Point parentSize = composite.getSize();
        // Example: parent 400 wide, area x=500 width 200. The area centre is 600 and the parent
        // centre 200, so the offset is -400.
        Point rectCenter = new Point(centerRect.x + centerRect.width / 2,
                centerRect.y + centerRect.height / 2);
        Point parentCenter = new Point(parentSize.x / 2, parentSize.y / 2);
        Point offset = new Point(parentCenter.x - rectCenter.x,
                parentCenter.y - rectCenter.y);
        
        // negative offset means center point of the area is to the right of
        // the center point of our parent.  Moving child left will move it
        // to be centered.  positive offset would create a left gap, which
        // is truncated instead.
        if (offset.x > 0) offset.x = 0;
        if (offset.y > 0) offset.y = 0;
        
        // Size grows by the shift so the child still reaches the right and bottom edges; with
        // offset -400 the width becomes 800.
        child.setBounds(offset.x, offset.y, parentSize.x - offset.x,
                parentSize.y - offset.y);
    }
    
    public void setCenterRect(Rectangle rect) {
        Validate.notNull(rect);
        centerRect = rect;
    }
}
