/*
 * Paints the spinner in three layers: a full circle in the track color, then a 150 degree accent
 * wedge, then a background-colored inner circle that hollows both into a ring thickness pixels
 * wide.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SpinnerPaintListener implements Listener
{
  final SpinnerCanvas owner;

  SpinnerPaintListener(SpinnerCanvas owner)
  {
    this.owner = owner;
  }

  public void handleEvent(Event event)
  {
    int inset = owner.getInset();
    int innerInset = inset + owner.thickness;
    event.gc.setAntialias(SWT.ON);

    event.gc.setBackground(owner.trackColor);
    event.gc.fillOval(inset, inset, owner.diameter, owner.diameter);
    event.gc.setBackground(owner.arcColor);
    // SWT measures positive angles counter-clockwise, so the negative start turns the arc
    // clockwise by 12 degrees per tick; at 30 ms per tick a full turn takes 900 ms.
    event.gc.fillArc(inset, inset, owner.diameter, owner.diameter, -12 * owner.angle, 150);
    event.gc.setBackground(owner.getBackground());
    // With diameter 22 and thickness 3, the hole is 16 pixels wide at inset+3, which leaves a 3
    // pixel ring.
    event.gc.fillOval(innerInset, innerInset, owner.diameter - owner.thickness * 2, owner.diameter - owner.thickness * 2);
  }
}
