/*
 * State listener that takes the Account2 it is told about and creates a ReconcileController screen
 * for it in the same session. It then fires that controller on the dispatcher's
 * ReconcileController channel, so picking an account in a selector opens reconciliation for it.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Account2;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.StateListener;

final class AccountPublisher implements StateListener {

   final ScreenContext service;
   final DialogContext context;

   AccountPublisher(ScreenContext service, DialogContext context) {
      this.service = service;
      this.context = context;
   }

   public void publishAccount(Account2 account) {

      DialogContext dialog = service.createScreen(context.session, ReconcileController.class);
      ReconcileController reconcile = new ReconcileController(account, dialog);
      service.dispatcher.channel(ReconcileController.class).fire(reconcile);
   }

   @Override
   public void stateChanged(Object o) {
      publishAccount((Account2) o);
   }
}
