package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;

class PurchaseInvoicesAction extends NavigationAction {

   PurchaseInvoicesAction(NavigationActions navigation, String text, IconFile iconKey) {
      super(navigation, text, iconKey);
   }

   /**
    * Shows the controller's purchase invoices view; a null result disables this action here.
    */
   @Override
   public BasePanel resolveReport() {
      return this.navigation.controller.getPurchaseInvoicesView();
   }
}
