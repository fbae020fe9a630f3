/*
 * Strategy base for the transaction editor. Its subclasses supply titles, say whether the editor
 * is creating a transaction, and build the matching save action. The static factories choose the
 * subclass.
 */
package com.meltalor.allocation;

import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Ledger;
import com.meltalor.business.history.Workspace;

abstract class EditorMode2 {
   abstract String getTitle();

   abstract String getSaveTitle();

   abstract boolean isNew();

   /**
    * Does nothing by default; only edit mode overrides it.
    */
   public void onCommit() {
   }

   public static EditorMode2 createNew() {
      return new NewTransactionMode();
   }

   public static EditorMode2 forEdit(Workspace session, JournalTransaction txn) {
      // The guard is built around the transaction and the shared ledger lock, and it is registered
      // before the editor exists.
      OverwriteGuard guard = new OverwriteGuard(txn, Ledger.lock);
      session.ledger().getListeners().addListener(guard);
      return new EditTransactionMode(session, guard, txn);
   }

   public abstract EditorSaveAction createAction(TransactionEditor editor);
}
