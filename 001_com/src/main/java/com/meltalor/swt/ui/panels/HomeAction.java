package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;

class HomeAction extends NavigationAction {

   HomeAction(NavigationActions navigation, String text, IconFile iconKey) {
      super(navigation, text, iconKey);
   }

   /**
    * Shows the home menu; a null result disables this action.
    */
   @Override
   public BasePanel resolveReport() {
      return navigation.controller.getHomeMenu();
   }
}
