/*
 * Pops up the period menu just below the period button when the button is pressed.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;

/**
 * Opens the period menu under the period button.
 */
class PeriodButtonListener extends SelectionAdapter {
  final DateRangePanel panel;
  final Button button;
  final Menu menu;

  PeriodButtonListener(DateRangePanel panel, Button button, Menu menu) {
    this.panel = panel;
    this.button = button;
    this.menu = menu;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    Rectangle bounds = button.getBounds();
    // The button's bounds are relative to its parent. The parent therefore converts the button's
    // bottom-left corner to display coordinates, which Menu.setLocation expects.
    Point location = button.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
    menu.setLocation(location);
    menu.setVisible(true);
  }
}
