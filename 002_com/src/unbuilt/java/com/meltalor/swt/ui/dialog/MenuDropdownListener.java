/*
 * Drops the menu down beneath the dialog's anchor control when the button is pressed.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.SwtHackUtils;

class MenuDropdownListener extends SelectionAdapter {
  
  final AccountListDialog owner;
  final Menu menu;
  
  MenuDropdownListener(AccountListDialog owner, Menu menu) {
    this.owner = owner;
    this.menu = menu;
  }
  
  @Override
  public void widgetSelected(SelectionEvent e) {
    // Starts from the anchor's bottom-left corner in its own coordinates. On Mac the point moves 3
    // pixels lower, so a height of 24 gives y 27, before map converts it to display coordinates.
    Point p = new Point(0, owner.menuAnchor.getBounds().height);
    if (SwtHackUtils.isMac) p.y += 3;
    menu.setLocation(owner.menuAnchor.getDisplay().map(owner.menuAnchor,
        null, p));
    menu.setVisible(true);
  }
  
}
