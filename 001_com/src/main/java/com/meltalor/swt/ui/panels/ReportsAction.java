package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;

class ReportsAction extends NavigationAction {

   ReportsAction(NavigationActions navigation, String text, IconFile iconKey) {
      super(navigation, text, iconKey);
   }

   /**
    * Shows the controller's reports panel; a null result disables this action.
    */
   @Override
   public BasePanel resolveReport() {
      return this.navigation.controller.getReportsPanel();
   }
}
