package com.meltalor.allocation;

import com.meltalor.business.Contact2;

/**
 * Save task that creates a new member from the collected details and balance lines.
 */
class NewContactSaveTask extends SaveContactTask {

  final NewContactMode mode;

  NewContactSaveTask(NewContactMode mode, ContactEditor owner,
      boolean showProgress) {
    super(owner, showProgress);
    this.mode = mode;
  }

  @Override
  protected boolean canSave() {
    // super.canSave() must run first, because it fills contactToSave and savedItems.
    if (!super.canSave())
      return false;
    // a member that already carries this name stops the save with a duplicate-name error
    if (mode.findByName(contactToSave.name) != null) {
      mode.accounts.failDuplicate(contactToSave.name);
    }
    return true;
  }

  @Override
  protected Contact2 performSave() {
    // savedItems is the editor's current list of selected balance lines.
    return mode.accounts.createMember(contactToSave, savedItems);
  }
}
