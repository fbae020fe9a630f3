/*
 * Edits the company's VAT details. The constructor keeps the session's CompanyDetails and takes a
 * snapshot of its VAT details. saveVatChanges warns when the current details differ from that
 * snapshot, then passes the work to VatSettingsSaveTask, which writes the settings back to the
 * session.
 */
package com.meltalor.allocation;

import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.CompanyDetails;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ObjectUtil;

import org.apache.commons.lang.Validate;

public class VatSettingsController implements ContextOwner {

   private final DialogContext context;
   CompanyDetails vatSettings;
   private final BusinessDetailsCallback originalVat;
   public boolean dirty;

   public VatSettingsController(DialogContext context) {
      Validate.notNull(context);
      this.context = context;
      vatSettings = context.session.getCompanyHolder().get();
      originalVat = vatSettings.getVatDetails();
   }

   @Override
   public DialogContext getContext() {
      return context;
   }

   public CompanyDetails getVatSettings() {
      return vatSettings;
   }

   public void setVatSettings(CompanyDetails vatSettings) {
      Validate.notNull(this.vatSettings);
      this.vatSettings = vatSettings;
   }

   /**
    * The warning is only a message; the save runs whether or not VAT changed.
    */
   public void saveVatChanges() {
      if (hasVatChanged()) {
         context.dialogs.showMessage(
                  "The changes you have made to VAT settings will only affect"
                           + " new transactions, not existing ones."
                           + " To change the VAT treatment for existing transactions"
                           + " open each invoice or payment window and select More Options"
                           + " > VAT Treatment > More VAT Details", "VAT Changes");
      }

      new VatSettingsSaveTask(this, context).save();
   }

   /**
    * When both exist, the current accounting basis and VAT number are written into the snapshot
    * before comparing, so only the other VAT fields decide the result. The stored snapshot stays
    * changed for later calls. Example: if only the VAT number was edited, the two now match and
    * false is returned.
    */
   private boolean hasVatChanged() {
      BusinessDetailsCallback current = getVatSettings().getVatDetails();
      // Treatment and scheme are copied over so they do not count as a change
      if (originalVat != null && current != null) {
         originalVat.setAccountingBasis(current.getAccountingBasis());
         originalVat.setVatNumber(current.getVatNumber());
      }
      return !ObjectUtil.areEqual(originalVat, current);
   }

}
