/*
 * Forces focus out of the dialog's shell before submitting, so focus-lost handlers, such as the
 * name field's, update the model before submit runs.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.SwtHackUtils;

class ActionSelectionListener extends SelectionAdapter {
  
  final AccountListDialog owner;
  
  ActionSelectionListener(AccountListDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public void widgetSelected(SelectionEvent e) {
    SwtHackUtils.forceFocusOut(owner.getShell());
    owner.submit();
  }

}
