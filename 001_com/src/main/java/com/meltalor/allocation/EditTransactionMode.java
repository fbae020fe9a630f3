/*
 * Edit mode for an existing journal transaction: it holds the workspace, the overwrite guard built
 * by EditorMode2.forEdit and the transaction being changed. The editor asks it for window titles
 * and for the save action, which writes back into this same transaction object. On commit, the
 * guard is added to the ledger's listener list.
 */
package com.meltalor.allocation;

import com.meltalor.business.JournalTransaction;
import com.meltalor.business.history.Workspace;

final class EditTransactionMode extends EditorMode2 {
   final Workspace app;
   final OverwriteGuard txnModel;
   final JournalTransaction txn;

   EditTransactionMode(Workspace session, OverwriteGuard txnModel, JournalTransaction txn) {
      this.app = session;
      this.txnModel = txnModel;
      this.txn = txn;
   }

   @Override
   public void onCommit() {
      // Adds the overwrite guard to the ledger's listeners so that it receives ledger events.
      app.ledger().getListeners().addListener(txnModel);
   }

   @Override
   String getTitle() {
      return "Edit Transaction";
   }

   @Override
   String getSaveTitle() {
      // Uses the transaction's description, so the title follows whatever that field holds when it
      // is called.
      return "Transaction " + txn.getDescription();
   }

   @Override
   boolean isNew() {
      return false;
   }

   @Override
   public EditorSaveAction createAction(TransactionEditor editor) {
      return new EditTransactionSave(this, editor);
   }
}
