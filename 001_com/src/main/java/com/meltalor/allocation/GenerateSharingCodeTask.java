/*
 * Background operation that asks SharingService for a new sharing code for the controller's
 * company; create carries the readOnly flag chosen in generateCode.
 */
package com.meltalor.allocation;

import com.meltalor.network.sharing.ShareUser;
import com.meltalor.network.sharing.SharingService;
import com.meltalor.ui.Operation;

class GenerateSharingCodeTask implements Operation {

   final boolean create;
   final SharingCodesController owner;

   GenerateSharingCodeTask(SharingCodesController owner, boolean create) {
      this.owner = owner;
      this.create = create;
   }

   public ShareUser generate() {
      return SharingService.requestSharing(owner.company, create);
   }

   @Override
   public Object execute() {
      return generate();
   }
}
