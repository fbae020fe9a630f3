/*
 * Queued task that, when run, asks its PayMoneyAction to build and show a new money-out
 * transaction dialog.
 */
package com.meltalor.ui.action;

import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.BusinessTask;
import com.meltalor.ui.MainFrame;

class PayMoneyTask extends BusinessTask {

   final PayMoneyAction action;

   PayMoneyTask(final PayMoneyAction action, final AccountSettings business, final MainFrame frame) {
      super(business, frame);
      this.action = action;
   }

   @Override
   protected void runTask() {
      action.createPayment();
   }
}
