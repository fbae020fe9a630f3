/*
 * Coordinates moving the selected transaction within a BalanceList view. It builds the up, down
 * and hide actions around itself and listens to the view's selection events, so the up and down
 * actions refresh their state when the selection changes. A move checks the same conditions that
 * enable those actions, then shifts the selected row to the neighbouring index.
 */
package com.meltalor.ui.action;

import com.meltalor.filter.BalanceList;

import org.apache.commons.lang.Validate;

public class TransactionMover {

   final BalanceList view;
   public final Worker upAction;
   public final Worker downAction;
   public final Worker hideAction;

   public TransactionMover(final BalanceList view) {
      Validate.notNull(view);
      this.view = view;
      upAction = createUpAction();
      downAction = createDownAction();
      hideAction = createHideAction();
      // Added last, after all three action fields are set, because the listener reads upAction and
      // downAction.
      view.getSelectionEvents().addListener(new TransactionMoverListener(this));
   }

   private Worker createHideAction() {
      return new HideReconciledPeriodAction(this, "Hide First Reconciled Period", true);
   }

   private Worker createUpAction() {
      return new MoveUpAction(this, "Up");
   }

   private Worker createDownAction() {
      return new MoveDownAction(this, "Down");
   }

   public boolean canMoveUp() {
      return hasSelection() && !isFirstSelected();
   }

   public boolean canMoveDown() {
      return hasSelection() && !isLastSelected();
   }

   private boolean isFirstSelected() {
      return view.getSelectedIndex() == 0;
   }

   private boolean isLastSelected() {
      // With 5 rows the last index is 4; an empty list gives -1.
      return view.getSelectedIndex() == view.getRows().size() - 1;
   }

   private boolean hasSelection() {
      if (!view.isReadOnly()) {
         return false;
      }
      return view.getSelectedTransaction() != null;
   }

   public void moveUp() {
      // A move the action would not allow throws instead of being ignored.
      if (!canMoveUp()) {
         throw new IllegalStateException();
      }
      move(false);
   }

   public void moveDown() {
      if (!canMoveDown()) {
         throw new IllegalStateException();
      }
      move(true);
   }

   /**
    * moveRow takes the target index: from row 2, a move down passes 3 and a move up passes 1.
    */
   private void move(final boolean down) {
      final int selected = view.getSelectedIndex();
      if (down) {
         view.moveRow(selected + 1);
      }
      else {
         view.moveRow(selected - 1);
      }
   }
}
