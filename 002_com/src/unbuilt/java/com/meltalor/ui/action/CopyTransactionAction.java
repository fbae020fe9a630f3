/*
 * Action that copies the currently selected transaction. It is disabled for transfers and year-end
 * adjustments, and otherwise passes the selected transaction a CopyTransactionVisitor through
 * accept.
 */
package com.meltalor.ui.action;

import com.meltalor.business.Transaction2;
import com.meltalor.business.Transfer2;
import com.meltalor.business.YearEndAdjustment;
import com.meltalor.filter.FilterOwner;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.MainFrame;

public class CopyTransactionAction extends SelectedTransactionAction {

   public CopyTransactionAction(final FilterOwner actions, final MainFrame frame) {
      super("&Copy...", actions, frame);
   }

   @Override
   public boolean isEnabled() {
      // The base class's checks come first, so the type tests below only narrow an action that
      // would already be enabled.
      if (!super.isEnabled()) {
         return false;
      }
      if (getSelectedTransaction() instanceof Transfer2) {
         return false;
      }
      if (getSelectedTransaction() instanceof YearEndAdjustment) {
         return false;
      }
      return true;
   }

   @Override
   public ImageKey getIcon() {
      return ImageKey.COPY;
   }

   @Override
   public ImageKey getDisabledIcon() {
      return ImageKey.COPY_DISABLED;
   }

   @Override
   public int getAccelerator() {
      // Ctrl+C
      return 262211;
   }

   @Override
   public String getToolTip() {
      return "Copy the selected transaction";
   }

   @Override
   public ImageKey getLargeIcon() {
      return ImageKey.COPY_LARGE;
   }

   @Override
   protected void performOn(final Transaction2 transaction) {
      transaction.accept(new CopyTransactionVisitor(this));
   }
}
