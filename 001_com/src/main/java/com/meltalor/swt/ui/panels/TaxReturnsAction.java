package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;

class TaxReturnsAction extends NavigationAction {

   TaxReturnsAction(NavigationActions navigation, String text, IconFile iconKey) {
      super(navigation, text, iconKey);
   }

   /**
    * Shows the controller's VAT returns page; a null result disables this action.
    */
   @Override
   public BasePanel resolveReport() {
      return this.navigation.controller.getVatReturnsPage();
   }
}
