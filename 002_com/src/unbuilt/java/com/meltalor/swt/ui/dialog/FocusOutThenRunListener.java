/*
 * Forces focus out of the dialog's shell, so focus-lost handlers update the model with field text,
 * and then clears the model.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.SwtHackUtils;

class FocusOutThenRunListener extends SelectionAdapter {
  
  final AccountListDialog owner;
  
  FocusOutThenRunListener(AccountListDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public void widgetSelected(SelectionEvent e) {
    SwtHackUtils.forceFocusOut(owner.getShell());
    owner.model.clear();
  }
  
}
