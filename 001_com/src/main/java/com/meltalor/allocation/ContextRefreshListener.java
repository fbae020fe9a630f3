/*
 * Relays any session status change to its ContactEditor by calling refresh, which rebuilds and
 * rebroadcasts the status.
 */
package com.meltalor.allocation;

import com.meltalor.ui.StateChangeListener;

class ContextRefreshListener extends StateChangeListener {

  final ContactEditor owner;

  ContextRefreshListener(ContactEditor owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void handleStateChange(Object source) {
    owner.refresh();
  }
}
