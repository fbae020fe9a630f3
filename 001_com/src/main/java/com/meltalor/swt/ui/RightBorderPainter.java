/*
 * Draws a one-pixel vertical line along a control's right edge in the system light shadow colour.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Paint right border
 */
class RightBorderPainter implements PaintListener {
	RightBorderPainter(MainWindow owner, Control child) {
		this.owner = owner;
		control = child;
	}

	final Control control;
	final MainWindow owner;

	@Override
	public void paintControl(PaintEvent e) {
		Color color = control.getDisplay()
   			.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
  	Rectangle bounds = control.getBounds();
  	e.gc.setForeground(color);
  	// For a control 200 pixels wide, the line is drawn at x = 199, from the top to its full
  	// height.
  	e.gc.drawLine(bounds.width - 1, 0, bounds.width - 1,
  		bounds.height);
	}

	}
