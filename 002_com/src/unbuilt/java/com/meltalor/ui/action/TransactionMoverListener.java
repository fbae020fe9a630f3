package com.meltalor.ui.action;

import com.meltalor.business.Document;
import com.meltalor.util.StateListener;

class TransactionMoverListener implements StateListener {

   final TransactionMover mover;

   TransactionMoverListener(final TransactionMover mover) {
      this.mover = mover;
   }

   /**
    * Only the up and down actions are refreshed. The hide action's state is not updated here.
    */
   public void refresh(final Document tran2action2) {
      mover.upAction.updateState();
      mover.downAction.updateState();
   }

   @Override
   public void stateChanged(final Object source) {
      refresh((Document) source);
   }
}
