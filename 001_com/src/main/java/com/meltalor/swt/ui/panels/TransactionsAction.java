package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;

class TransactionsAction extends NavigationAction {

   TransactionsAction(NavigationActions navigation, String text, IconFile iconKey) {
      super(navigation, text, iconKey);
   }

   /**
    * Shows the controller's transactions view; a null result disables this action.
    */
   @Override
   public BasePanel resolveReport() {
      return this.navigation.controller.getTransactionsView();
   }
}
