/*
 * Save action for edit mode. Before writing, it checks that the transaction still exists, asks the
 * overwrite guard to confirm, and then runs the editor's own validation. It then writes the
 * snapshotted fields into the existing transaction rather than creating a new one.
 */
package com.meltalor.allocation;

import java.util.List;

import com.meltalor.business.JournalTransaction;
import com.meltalor.ui.AccountLookups;

class EditTransactionSave extends EditorSaveAction {
   final TransactionEditor editor;
   final EditTransactionMode mode;
   
   EditTransactionSave(EditTransactionMode mode, TransactionEditor editor) {
      super(editor);
      this.editor = editor;
      this.mode = mode;
   }

   @Override
   protected List collectLines() {
      // When the editor was opened on a transaction with a VAT adjustment, the transaction's
      // current entries are saved unchanged and the editor's rows are ignored.
      return editor.hasSourceTxn() ? mode.txn.getEntries() : super.collectLines();
   }

   @Override
   protected boolean canSave() {
      // Runs first, so a deleted transaction is reported before the user is asked about
      // overwriting.
      if (AccountLookups.isStaleTransaction(session, mode.txn)) {
         host.messages.show("Cannot save because this transaction has been deleted by another user",
                  "Cannot Save");
         return false;
      }
      if (!mode.txnModel.confirmOverwrite(host))
         return false;
      // The base check runs last; it also snapshots the editor's fields that performSave reads.
      return super.canSave();
   }
   
   @Override
   protected JournalTransaction performSave() {
      // Updates the transaction in place, so the returned object is the same one the mode was
      // built with.
      session.getFactory().populate(mode.txn, lines, date, name, docId, job,
         note);
      return mode.txn;
   }
}
