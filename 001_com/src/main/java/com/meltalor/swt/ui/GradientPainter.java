/*
 * Fills a gradient band across the top of a composite each time it paints. The band runs from
 * startColor at the top to endColor at the bottom.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

class GradientPainter implements PaintListener {
	final Composite composite;
	final Color startColor;
	final Color endColor;
	final WelcomeWindow dialog;

	GradientPainter(WelcomeWindow dialog, Composite composite, Color startColor, Color endColor) {
		this.dialog = dialog;
		this.composite = composite;
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public void paintControl(PaintEvent e) {
		GC gc = e.gc;
		Rectangle bgArea = composite.getClientArea();

		// In SWT's fillGradientRectangle the foreground is the start colour and the background the
		// end colour, so these two lines set the gradient's direction.
		gc.setForeground(startColor);
		gc.setBackground(endColor);

		// The width follows the composite's current client area, so the band stretches on resize.
		// The height is 137 passed through WelcomeWindow.scaleVertical, not taken from the client
		// area.
		gc.fillGradientRectangle(0, 0, bgArea.width, WelcomeWindow.scaleVertical(dialog, 137), true);
	}
}
