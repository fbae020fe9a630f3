/*
 * Navigation action that makes the controller's customer ledger the active view, and is disabled
 * while that ledger is null.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;

class CustomersAction extends NavigationAction {

   CustomersAction(NavigationActions navigation, String text, IconFile iconKey) {
      super(navigation, text, iconKey);
   }

   @Override
   public BasePanel resolveReport() {
      return this.navigation.controller.getCustomerLedger();
   }
}
