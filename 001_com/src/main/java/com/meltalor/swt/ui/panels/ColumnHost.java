/*
 * A composite used as a column container that takes up no room in a layout until something is
 * added to it. Once it has children, it is sized as a normal Composite.
 */
package com.meltalor.swt.ui.panels;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite which reports a zero size if it doesn't have any children.
 */
class ColumnHost extends Composite {
	public ColumnHost(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// Hints are ignored while there are no children, so a layout gives this composite no
		// space.
		if (getChildren().length == 0) {
			return new Point(0, 0);
		}
		return super.computeSize(wHint, hHint, changed);
	}
}
