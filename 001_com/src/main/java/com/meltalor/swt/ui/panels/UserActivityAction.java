package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;

class UserActivityAction extends NavigationAction {

   UserActivityAction(NavigationActions navigation, String text, int style, IconFile iconKey) {
      super(navigation, text, style, iconKey);
   }

   /**
    * Shows the user activity panel; a null result disables this push-button action.
    */
   @Override
   public BasePanel resolveReport() {
      return this.navigation.controller.getUserActivityPanel();
   }
}
