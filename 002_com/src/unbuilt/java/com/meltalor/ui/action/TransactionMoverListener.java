/*
 * Selection listener that refreshes the enabled state of the mover's up and down actions each time
 * the view's selection changes. The source is cast to Transaction2, but nothing else is done with
 * it.
 */
package com.meltalor.ui.action;

import com.meltalor.business.Transaction2;
import com.meltalor.util.StateListener;

class TransactionMoverListener implements StateListener {

   final TransactionMover mover;

   TransactionMoverListener(final TransactionMover mover) {
      this.mover = mover;
   }

   public void refresh(final Transaction2 tran2action2) {
      mover.upAction.updateState();
      mover.downAction.updateState();
   }

   @Override
   public void stateChanged(final Object source) {
      refresh((Transaction2) source);
   }
}
