/*
 * Save operation for the VAT dialog: it stores the controller's current CompanyDetails in the
 * session's company holder and returns no result.
 */
package com.meltalor.allocation;

import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.SaveOperation;

class VatSettingsSaveTask extends SaveOperation {

   final VatSettingsController owner;

   VatSettingsSaveTask(VatSettingsController owner, DialogContext context) {
      super(context);
      this.owner = owner;
   }

   @Override
   protected Object performSave() {
      session.getCompanyHolder().set(owner.vatSettings);
      return null;
   }
}
