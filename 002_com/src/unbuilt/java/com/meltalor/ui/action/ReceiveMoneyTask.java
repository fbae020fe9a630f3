/*
 * Queued task that, when run, asks its ReceiveMoneyAction to build and show a new money-in
 * transaction dialog.
 */
package com.meltalor.ui.action;

import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.BusinessTask;
import com.meltalor.ui.MainFrame;

class ReceiveMoneyTask extends BusinessTask {

   final ReceiveMoneyAction action;

   ReceiveMoneyTask(final ReceiveMoneyAction action, final AccountSettings business, final MainFrame frame) {
      super(business, frame);
      this.action = action;
   }

   @Override
   protected void runTask() {
      action.createReceipt();
   }
}
