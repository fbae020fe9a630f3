/*
 * Menu action that flips the editor contact's inactive flag, with isCheckable reporting that
 * flag's current value.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;

class InactiveToggleAction extends BaseAction {

  final ContactEditor owner;

  InactiveToggleAction(ContactEditor owner, String title,
      boolean isMenu) {
    super(title, isMenu);
    this.owner = owner;
  }

  @Override
  public boolean isCheckable() {
    return owner.contact.inactive;
  }

  @Override
  protected void execute() {
    owner.toggleInactive();
  }
}
