/*
 * Paint listener that passes each paint event, together with its owning PaintedControl, to
 * PaintedControl.access$000.
 */
package com.meltalor.swt.widgets;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class PaintForwarder implements PaintListener
{
  final PaintedControl owner;

  PaintForwarder(PaintedControl owner)
  {
    this.owner = owner;
  }

  public void paintControl(PaintEvent event)
  {
    PaintedControl.access$000(owner, event);
  }
}
