/*
 * Row selector for the editor. Rows are shown by their treatment description, and each selection
 * change reapplies default handling for the new row, redraws the view and clears the details
 * action's listeners.
 */
package com.meltalor.allocation;

class VatTreatmentEditorHistory extends TypeSelector
{
   final VatTreatmentEditor editor;

   VatTreatmentEditorHistory(VatTreatmentEditor editor)
   {
      super();
      this.editor = editor;
   }

   protected String toKeyText(VatTreatmentKey row)
   {
      return row.toString();
   }

   @Override
   protected void onSelectionChanged()
   {
      editor.applyCurrentOption();
      editor.refreshView();
      editor.moreDetailsAction.clearListeners();
   }

   @Override
   protected String formatItem(Object arg)
   {
      return toKeyText((VatTreatmentKey) arg);
   }
}
