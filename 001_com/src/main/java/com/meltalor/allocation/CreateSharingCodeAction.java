/*
 * Toolbar action that starts sharing-code creation. Running it fires a new AccessMode, built with
 * false, on the dispatcher; when that mode reports its read-only choice, the controller generates
 * a code with it.
 */
package com.meltalor.allocation;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

class CreateSharingCodeAction extends BaseAction {

   final SharingCodesController owner;

   CreateSharingCodeAction(SharingCodesController owner, String name) {
      super(name);
      this.owner = owner;
   }

   @Override
   public IconFile getNormalState() {
      return IconFile.NEW_ENTITY;
   }

   @Override
   public IconFile getMacToolbarIcon() {
      return IconFile.MAC_NEW_SMALL;
   }

   @Override
   public String getTooltip() {
      return "Create a new sharing codec to share this company.";
   }

   @Override
   protected void execute() {
      AccessMode mode = new AccessMode(false);
      // The notified value arrives untyped and is cast to Boolean, becoming the readOnly argument
      // of generateCode.
      mode.getReadOnlyNotifier().addListener(readOnly -> {
         owner.generateCode((Boolean) readOnly);
      });
      owner.context.dispatcher
               .channel(AccessMode.class)
               .fire(mode);
   }
}
