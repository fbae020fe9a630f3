/*
 * Refreshes the dialog's rows whenever the observed state changes; the source argument is ignored.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class StateChangeListener implements StateListener {
  
  final AccountListDialog owner;
  
  StateChangeListener(AccountListDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public void stateChanged(Object source) {
    owner.refreshRows();
  }
  
}
