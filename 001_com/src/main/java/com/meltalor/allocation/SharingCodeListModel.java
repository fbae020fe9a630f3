/*
 * List model for the sharing dialog: each item shows as its name, a spaced hyphen, then its
 * description, and each selection change clears the revoke action's listeners.
 */
package com.meltalor.allocation;

import com.meltalor.network.sharing.ShareEntry;

class SharingCodeListModel extends TypeSelector {

   final SharingCodesController owner;

   SharingCodeListModel(SharingCodesController owner) {
      this.owner = owner;
   }

   protected String formatEntry(ShareEntry item) {
      return item.getName() + " - " + item.getDescription();
   }

   @Override
   protected void onSelectionChanged() {
      owner.revokeAction.clearListeners();
   }

   @Override
   protected String formatItem(Object item) {
      return formatEntry((ShareEntry) item);
   }
}
