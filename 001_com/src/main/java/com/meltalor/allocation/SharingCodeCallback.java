/*
 * Result handler for code generation: it adds the new ShareUser to the controller's list, fires
 * the list-changed event with it, then triggers the dialog's refresh throttle.
 */
package com.meltalor.allocation;

import com.meltalor.network.sharing.ShareUser;
import com.meltalor.ui.ResultHandler;

class SharingCodeCallback extends ResultHandler<ShareUser> {

   final SharingCodesController owner;

   SharingCodeCallback(SharingCodesController owner) {
      this.owner = owner;
   }

   public void onCodeGenerated(ShareUser shareUser) {
      owner.updateEntries(shareUser, true);
      owner.listChanged.fire(shareUser);
      owner.context.refreshThrottle.trigger();
   }

   @Override
   public void handleResult(ShareUser result) {
      onCodeGenerated(result);
   }
}
