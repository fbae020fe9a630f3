package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Any state change reloads all rows; the source argument is ignored.
 */
class AccountListStateListener implements StateListener {
  
  final AccountListDialog owner;
  
  AccountListStateListener(AccountListDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public void stateChanged(Object source) {
    owner.refreshRows();
  }
  
}
