/*
 * Mode for creating a new transaction: fixed titles, isNew true, and a save action that creates a
 * transaction.
 */
package com.meltalor.allocation;

final class NewTransactionMode extends EditorMode2 {
   @Override
   String getTitle() {
      return "New Transaction";
   }

   @Override
   String getSaveTitle() {
      return "New Transaction";
   }

   @Override
   boolean isNew() {
      return true;
   }

   @Override
   public EditorSaveAction createAction(TransactionEditor editor) {
      // The action reads its data from the editor when save is called.
      return new NewTransactionSave(this, editor);
   }
}
