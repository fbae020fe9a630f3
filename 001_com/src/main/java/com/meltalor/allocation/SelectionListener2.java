/*
 * Save callback that passes the saved contact, cast to Contact2, to the editor's selectionNotifier
 * listeners.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.ui.ResultHandler;

class SelectionListener2 extends ResultHandler {

  final ContactEditor owner;

  SelectionListener2(ContactEditor owner) {
    super();
    this.owner = owner;
  }

  public void fireSelection(Contact2 contact) {
    owner.selectionNotifier.notifyListeners(contact);
  }

  @Override
  public void handleResult(Object result) {
    fireSelection((Contact2) result);
  }
}
