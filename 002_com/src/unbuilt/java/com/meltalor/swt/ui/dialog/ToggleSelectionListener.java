/*
 * Forces focus out of the shell, so focus-lost handlers update the model with field text, then
 * flips the model's active flag.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.SwtHackUtils;

class ToggleSelectionListener extends SelectionAdapter {
  
  final AccountListDialog owner;
  
  ToggleSelectionListener(AccountListDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public void widgetSelected(SelectionEvent e) {
    SwtHackUtils.forceFocusOut(owner.getShell());
    owner.model.setActive(!owner.model.isActive());
  }
  
}
