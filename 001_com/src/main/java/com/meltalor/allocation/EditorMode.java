/*
 * Strategy that lets ContactEditor act as a new-contact or existing-contact editor, supplying
 * contact type, titles, duplicate-name lookup and save task. forType always returns a
 * NewContactMode, and reset does nothing unless overridden.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.MemberFacade;

abstract class EditorMode {

  abstract ContactType getContactType();

  abstract String getTitleText();

  abstract String getLabel();

  abstract Contact2 getExistingContact();

  public abstract Contact2 findByName(String name);

  abstract boolean isNew();

  public static EditorMode forType(ContactType contactType, MemberFacade accounts) {
    return new NewContactMode(contactType, accounts);
  }

  public abstract SaveContactTask createSaveTask(ContactEditor owner,
      boolean showProgress);

  public void reset() {
    // default is nop
  }
}
