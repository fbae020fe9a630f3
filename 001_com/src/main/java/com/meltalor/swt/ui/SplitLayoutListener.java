package com.meltalor.swt.ui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Places the first child in a column at most 180 pixels wide
 * and the second child in the remaining space next to it.
 */
class SplitLayoutListener implements Listener {
	final Composite composite;
	final MainWindow owner;
	SplitLayoutListener(MainWindow owner, Composite composite) {
		this.owner= owner;
		this.composite= composite;
	}

	@Override
	public void handleEvent(Event event) {
		// Needs at least two children, or indexing throws ArrayIndexOutOfBoundsException.
		Control[] children = composite.getChildren();
		Point size = composite.getSize();
		// Example: a width of 500 gives a left column of 180, a 1 px gap, and a right width of
		// 319.
		int start= Math.min(size.x, 180);
		children[0].setBounds(0, 0, start, size.y);
		children[1].setBounds(start + 1, 0, size.x - start - 1, size.y);
	}
	}
