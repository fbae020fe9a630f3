/*
 * Toggles the domestic reverse charge for the editor's selected treatment row. Non-UK rows get a
 * warning. When the editor already records customer-accounted handling, the toggle turns that off
 * and restores the saved flag and rate. Otherwise it explains the rule, saves the current flag and
 * rate, and switches to customer-accounted handling at the standard rate.
 */
package com.meltalor.allocation;

import com.meltalor.business.Direction;
import com.meltalor.business.Location;
import com.meltalor.business.TaxRates;
import com.meltalor.business.VatHandling;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.io.LineBreakConstants;

class ReverseChargeAction extends BaseAction
{
   final VatTreatmentEditor editor;

   ReverseChargeAction(VatTreatmentEditor editor, String text)
   {
      super(text);
      this.editor = editor;
   }

   @Override
   protected void execute()
   {
      VatTreatmentKey row = (VatTreatmentKey) this.editor.history.getSelectedItem();
      // The blank row has a null region, so it also lands in this branch.
      if (row.region != Location.UK)
      {
         this.editor.ui
               .showWarning("Domesic reverse charge only applies to UK sales and purchases. "
                     + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK
                     + "Select a VAT Treatment for UK sale or purchase then try again",
                     "UK Only");
         this.clearListeners();
      }
      else if (this.editor.accountingMode == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT)
      {
         // Puts back the values stashed when the charge was switched on, so a second toggle undoes
         // the first.
         this.editor.customerFlag = this.editor.previousFlag;
         this.editor.previousOption = this.editor.savedOption;
         this.editor.applyOption(VatHandling.SUPPLIER_COLLECTS_VAT, null);
      }
      else
      {
         String text = "Under the Domestic Reverse Charge rules the customer pays VAT directly to HMRC, not to the supplier."
               + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK
               + "When you apply the reverse charge to a Brightbook invoice you must set the VAT rate on each invoice line to 0%.";
         if (row.direction == Direction.SALE)
         {
            text += " Brightbook will then display the VAT calculation in the Free Text field when the invoice is printed or saved to a PDF file.";
         }
         this.editor.ui.showInfo(text, "About Domestic Reverse Charge");

         // Order matters: the current flag and rate are saved before being overwritten, so the
         // branch above can restore them.
         this.editor.previousFlag = this.editor.customerFlag;
         this.editor.customerFlag = true;
         this.editor.savedOption = this.editor.previousOption;
         this.editor.previousOption = null;
         this.editor.applyOption(VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT,
               TaxRates.getStandardRate());
      }
   }

   @Override
   public boolean isFromMenu()
   {
      return true;
   }

   @Override
   public boolean isCheckable()
   {
      // The menu item shows as ticked when the built treatment reports UK customer accounting.
      return this.editor.buildState().isUkCustomerAccounted();
   }
}
