/*
 * Draws a dark gray outline just inside a shell's edges on every paint, giving a shell without
 * native trim a visible border.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

final class BorderPainter implements PaintListener
{
  final Shell shell;

  BorderPainter(Shell shell)
  {
    this.shell = shell;
  }

  public void paintControl(PaintEvent peer)
  {
    // Uses the shell's full size rather than its client area, so a 200x60 shell gets a 198x58
    // rectangle at (1,1).
    Point size = shell.getSize();
    peer.gc.setForeground(peer.display.getSystemColor(SWT.COLOR_DARK_GRAY));
    peer.gc.drawRectangle(1, 1, size.x - 2, size.y - 2);
  }
}
