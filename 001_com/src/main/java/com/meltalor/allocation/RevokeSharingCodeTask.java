/*
 * Background operation that revokes one entry for the controller's company number: by sharing
 * number for a ShareUser, or by user id for a ShareMember. Any other entry makes no service call.
 * It always returns null, which RevokeCallback receives.
 */
package com.meltalor.allocation;

import com.meltalor.network.sharing.ShareEntry;
import com.meltalor.network.sharing.ShareMember;
import com.meltalor.network.sharing.ShareUser;
import com.meltalor.network.sharing.SharingService;
import com.meltalor.ui.Operation;

class RevokeSharingCodeTask implements Operation {

   final ShareEntry entry;
   final SharingCodesController owner;

   RevokeSharingCodeTask(SharingCodesController owner, ShareEntry entry) {
      this.owner = owner;
      this.entry = entry;
   }

   public Void revoke() {
      if (entry instanceof ShareUser) {
         SharingService.revokeSharingCode(((ShareUser) entry).getSharingNum(), owner.company.companyNumber);
      }
      else if (entry instanceof ShareMember) {
         SharingService.revokeUserAccess(((ShareMember) entry).getUserId(), owner.company.companyNumber);
      }
      return null;
   }

   @Override
   public Object execute() {
      return revoke();
   }
}
