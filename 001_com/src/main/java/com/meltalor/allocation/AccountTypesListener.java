/*
 * Forwards list updates from a state source to the owning ContactEditor as its selected
 * opening-balance items, casting the event argument to List.
 */
package com.meltalor.allocation;

import com.meltalor.util.StateListener;

import java.util.List;

class AccountTypesListener implements StateListener {

  final ContactEditor owner;

  AccountTypesListener(ContactEditor owner) {
    this.owner = owner;
  }

  public void updateSelectedItems(List entries) {
    owner.setSelectedItems(entries);
  }

  @Override
  public void stateChanged(Object args) {
    updateSelectedItems((List) args);
  }
}
