/*
 * Base save operation for ContactEditor: canSave shows the status text in a "Cannot Save" error
 * and stops when the status is not valid; otherwise it takes the editor's contact and selected
 * items and sets vatRate from the tax-id fields.
 */
package com.meltalor.allocation;

import com.meltalor.business.ContactDetails;
import com.meltalor.business.Country;
import com.meltalor.business.Contact;
import com.meltalor.h.actions.SaveOperation;

import java.util.List;

import org.apache.commons.lang.Validate;

abstract class SaveContactTask extends SaveOperation {

  private ContactEditor owner;
  protected ContactDetails contactToSave;
  protected List savedItems;

  public SaveContactTask(ContactEditor owner, boolean showProgress) {
    super(owner.context, showProgress);
    Validate.notNull(owner);
    this.owner = owner;
  }

  @Override
  protected boolean canSave() {
    if (!owner.isStatusValid()) {
      owner.context.messages.showError(owner.getStatusText(), "Cannot Save");
      return false;
    }
    // This is the editor's own contact object, so the vatRate set below also changes the editor's
    // state.
    this.contactToSave = owner.contact;
    this.savedItems = owner.selectedItems;
    this.contactToSave.vatRate = owner.hasTaxId
        ? new Contact((Country) owner.countries.getSelectedItem(), owner.taxId)
        : null;
    return true;
  }
}
