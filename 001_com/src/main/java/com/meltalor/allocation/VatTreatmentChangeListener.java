/*
 * Feeds the VAT details view back into the editor: each new state received is applied to the
 * owning action's editor, and the view is then redrawn.
 */
package com.meltalor.allocation;

import com.meltalor.business.VatTreatment;
import com.meltalor.util.StateListener;

class VatTreatmentChangeListener implements StateListener
{
   final MoreVatDetailsAction action;

   VatTreatmentChangeListener(MoreVatDetailsAction action)
   {
      this.action = action;
   }

   public void applyChange(VatTreatment newState)
   {
      action.editor.applyState(newState);
      action.editor.refreshView();
   }

   @Override
   public void stateChanged(Object o)
   {
      applyChange((VatTreatment) o);
   }
}
