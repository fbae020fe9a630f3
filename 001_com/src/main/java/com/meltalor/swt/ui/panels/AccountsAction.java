package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;

class AccountsAction extends NavigationAction {

   AccountsAction(NavigationActions navigation, String text, IconFile iconKey) {
      super(navigation, text, iconKey);
   }

   /**
    * Shows the controller's accounts menu; a null result disables this action.
    */
   @Override
   public BasePanel resolveReport() {
      return this.navigation.controller.getAccountsMenu();
   }
}
