/*
 * Paints, on the parent's surface, a one-pixel outline just outside the target composite and a
 * four-pixel drop shadow along its right and bottom edges, using the target's bounds in parent
 * coordinates.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

class BorderPainter implements PaintListener {
	final Composite target;
	final Color borderColor;
	final VatSummaryPanel owner;

	BorderPainter(VatSummaryPanel owner, Composite target,
			Color borderColor) {
		this.owner = owner;
		this.target = target;
		this.borderColor = borderColor;
	}

	@Override
	public void paintControl(PaintEvent e) {
		Rectangle bounds = target.getBounds();
		e.gc.setForeground(borderColor);
		e.gc.setBackground(borderColor);
		// For bounds (10,10,100,50) the outline starts at (9,9) sized 101x51, the right shadow
		// starts at x=110, y=14 and the bottom one at x=14, y=60.
		e.gc.drawRectangle(bounds.x - 1, bounds.y - 1, bounds.width + 1, bounds.height + 1);
		final int shadowOffset = 4;
		e.gc.fillRectangle(bounds.x + bounds.width, bounds.y + shadowOffset, shadowOffset, bounds.height);
		e.gc.fillRectangle(bounds.x + shadowOffset, bounds.y + bounds.height, bounds.width, shadowOffset);
	}
}
