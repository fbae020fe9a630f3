package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;

class AccountActivityAction extends NavigationAction {

   AccountActivityAction(NavigationActions navigation, String text, IconFile iconKey) {
      super(navigation, text, iconKey);
   }

   /**
    * Shows the controller's account activity view; a null result disables this action entirely.
    */
   @Override
   public BasePanel resolveReport() {
      return this.navigation.controller.getAccountActivityView();
   }
}
