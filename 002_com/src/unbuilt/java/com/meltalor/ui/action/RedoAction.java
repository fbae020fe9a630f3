/*
 * Redo action bound to a dialog context's undo history. It is enabled only when a history exists
 * and can redo, and its label then names the step to be redone. Performing it hands a RedoRunnable
 * to execute.
 */
package com.meltalor.ui.action;

import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ImageKey;

public class RedoAction extends UndoRedoAction {

   public RedoAction(final DialogContext frame) {
      // The label passed up is empty because getLabel builds the text whenever it is asked.
      super(frame, "");
   }

   @Override
   protected void performAction() {
      execute(new RedoRunnable(this));
   }

   @Override
   public boolean isEnabled() {
      return getHistory() != null
            && getHistory().canRedo();
   }

   @Override
   public int getAlternateAccelerator() {
      // Command+Shift+Z
      return 4325466;
   }

   @Override
   public String getLabel() {
      // isEnabled is checked first, so getHistory is not dereferenced when it is null. For
      // example, a pending redo named Delete gives "&Redo Delete".
      if (!isEnabled()) {
         return "&Redo";
      }
      else {
         return "&Redo " + getHistory().getRedoName();
      }
   }

   @Override
   public ImageKey getIcon() {
      return ImageKey.REDO;
   }

   @Override
   public ImageKey getLargeIcon() {
      return ImageKey.REDO_LARGE;
   }

   @Override
   public String getToolTip() {
      return "Redo";
   }

   @Override
   public ImageKey getDisabledIcon() {
      return ImageKey.REDO_DISABLED;
   }

   @Override
   public int getAccelerator() {
      // Ctrl+Y
      return 262233;
   }
}
