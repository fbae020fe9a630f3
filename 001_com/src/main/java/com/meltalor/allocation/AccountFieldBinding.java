/*
 * Record list that serves as an AccountSelector's account text field; each name change in the
 * field fires the owning selector's closed event.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractRecordList;

class AccountFieldBinding extends AbstractRecordList {

   final AccountSelector owner;

   AccountFieldBinding(AccountSelector owner, Workspace service, String initialText, boolean linkEnabled) {
      super(service, initialText, linkEnabled);
      this.owner = owner;
   }

   @Override
   protected void onNameChanged(String old, String newText) {
      owner.fireClosed();
   }

}
