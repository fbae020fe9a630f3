package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

/**
 *  A composite whose single child is laid out so that a given area of it
 *  is centered in the composite. The child is only ever shifted up or left,
 *  so no gap is left at the top or left edge.
 */
public class CenteredComposite extends Composite {
    /**
     * With no background painting, the composite relies on its single child to cover the area.
     */
    public CenteredComposite(Composite parent) {
        super(parent, SWT.NO_BACKGROUND);
        // The superclass setter is called because this class's own setLayout always throws.
        super.setLayout(new CenteringLayout());
    }

    @Override
    public void setLayout(Layout layout) {
        // Layout is specified at construction time and remains fixed.
        throw new UnsupportedOperationException();
    }
    
    /**
     * This cast holds because the layout is fixed to a CenteringLayout at construction.
     */
    public void setCenterArea(Rectangle areaToCenter) {
        ((CenteringLayout) getLayout()).setCenterRect(areaToCenter);
    }
}
