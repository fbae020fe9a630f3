/*
 * EditorMode for a contact not yet saved: title and label are both "New " plus the type name,
 * there is no existing contact, and saves run through NewContactSaveTask.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.MemberFacade;

import java.util.List;

final class NewContactMode extends EditorMode {

  final ContactType contactType;
  final MemberFacade       accounts;

  NewContactMode(ContactType contactType, MemberFacade accounts) {
    super();
    this.contactType = contactType;
    this.accounts = accounts;
  }

  @Override
  String getTitleText() {
    return "New " + contactType.name;
  }

  @Override
  String getLabel() {
    return "New " + contactType.name;
  }

  @Override
  Contact2 getExistingContact() {
    return null;
  }

  /**
   * Returns the first member whose name matches exactly, case included; if none matches, it
   * returns whatever accounts.renameMember(name, null) gives.
   */
  @Override
  public Contact2 findByName(String name) {
    for (Contact2 contact : (List<Contact2>) accounts.getMemberGroups()) {
      if (name.equals(contact.getName()))
        return contact;
    }
    return accounts.renameMember(name, null);
  }

  @Override
  ContactType getContactType() {
    return contactType;
  }

  @Override
  boolean isNew() {
    return true;
  }

  @Override
  public SaveContactTask createSaveTask(ContactEditor owner,
      boolean showProgress) {
    return new NewContactSaveTask(this, owner, showProgress);
  }
}
