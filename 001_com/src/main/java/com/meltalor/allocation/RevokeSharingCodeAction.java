/*
 * Toolbar action that revokes the list's selected entry and is enabled only while something is
 * selected. Its tooltip follows the selected entry's type: a ShareUser is a sharing code, a
 * ShareMember is a user's access, and anything else, no selection included, gets the prompt to
 * select first. Running it hands the entry to the controller, which confirms and then revokes in
 * the background.
 */
package com.meltalor.allocation;

import com.meltalor.network.sharing.ShareEntry;
import com.meltalor.network.sharing.ShareMember;
import com.meltalor.network.sharing.ShareUser;
import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

class RevokeSharingCodeAction extends BaseAction {

   final SharingCodesController owner;

   RevokeSharingCodeAction(SharingCodesController owner, String name) {
      super(name);
      this.owner = owner;
   }

   @Override
   public IconFile getNormalState() {
      return IconFile.DELETE;
   }

   @Override
   public IconFile getPressedState() {
      return IconFile.DELETE_DISABLED;
   }

   @Override
   public IconFile getMacToolbarIcon() {
      return IconFile.MAC_DELETE_SMALL;
   }

   @Override
   public boolean isEnabled() {
      return owner.getListModel().getSelectedItem() != null;
   }

   @Override
   public String getTooltip() {
      ShareEntry entry = (ShareEntry) owner.getListModel().getSelectedItem();
      if (entry instanceof ShareUser) {
         return "Revoke the selected sharing codec.";
      }
      else if (entry instanceof ShareMember) {
         return "Revoke the selected user's access privilege to this company.";
      }
      return "Select the entry that you want to revoke first.";
   }

   @Override
   protected void execute() {
      ShareEntry entry = owner.getSelectedEntry();
      owner.revokeEntry(entry);
   }
}
