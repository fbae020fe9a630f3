/*
 * When the name field loses focus, its current text goes to the model's name handler.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusLostTextListener extends FocusAdapter {
  
  final AccountListDialog owner;
  
  FocusLostTextListener(AccountListDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public void focusLost(FocusEvent e) {
    owner.model.nameHandler().handle(owner.nameText.getText());
  }
  
}
