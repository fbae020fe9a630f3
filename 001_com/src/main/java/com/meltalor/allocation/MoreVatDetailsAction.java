/*
 * Opens the detailed VAT treatment view for the editor's selected row, seeded with the editor's
 * current state and a flat rate. Edits made there flow back into the editor through a change
 * listener.
 */
package com.meltalor.allocation;

import com.meltalor.business.TaxRate;
import com.meltalor.h.actions.BaseAction;

class MoreVatDetailsAction extends BaseAction
{
   final VatTreatmentEditor editor;

   MoreVatDetailsAction(VatTreatmentEditor editor, String text)
   {
      super(text);
      this.editor = editor;
   }

   @Override
   protected void execute()
   {
      VatTreatmentKey row = (VatTreatmentKey) this.editor.history.getSelectedItem();
      // The blank first row has no region and carries no further options, so the action warns and
      // stops.
      if (!row.hasRegion())
      {
         editor.ui.showWarning(
               "There are no options for '" + editor.history.getSelectedLabel()
                     + "'.  Select a different VAT Treatment then try again",
               "No Options");
         return;
      }

      // Falls back to the default rate only when no earlier rate is remembered.
      TaxRate flatRate = editor.previousOption == null ? editor.defaultOption
            : editor.previousOption;
      VatTreatmentModel model = new VatTreatmentModel(this.editor.buildState(),
            flatRate, this.editor.store);
      model.getValueHolder().addListener(new VatTreatmentChangeListener(this));
      editor.resources.show(model);
   }
}
