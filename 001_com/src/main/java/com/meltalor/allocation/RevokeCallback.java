/*
 * Result handler for a finished revoke task: it removes the revoked entry from the controller's
 * list, which also fires the selection-changed event.
 */
package com.meltalor.allocation;

import com.meltalor.network.sharing.ShareEntry;
import com.meltalor.ui.ResultHandler;

class RevokeCallback extends ResultHandler<Void> {

   final ShareEntry entry;
   final SharingCodesController owner;

   RevokeCallback(SharingCodesController owner, ShareEntry entry) {
      this.owner = owner;
      this.entry = entry;
   }

   public void onRevoked(Void result) {
      owner.updateEntries(entry, false);
   }

   @Override
   public void handleResult(Void result) {
      onRevoked(result);
   }
}
