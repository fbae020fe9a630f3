package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;

class InvoicesAction extends NavigationAction {

   InvoicesAction(NavigationActions navigation, String text, IconFile iconKey) {
      super(navigation, text, iconKey);
   }

   /**
    * Shows the controller's sales invoices view; a null result disables this action.
    */
   @Override
   public BasePanel resolveReport() {
      return this.navigation.controller.getSalesInvoicesView();
   }
}
