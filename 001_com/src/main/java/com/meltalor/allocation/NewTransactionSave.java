/*
 * Save action for new-transaction mode that builds a new transaction from the fields snapshotted
 * in canSave.
 */
package com.meltalor.allocation;

import com.meltalor.business.JournalTransaction;

class NewTransactionSave extends EditorSaveAction {
   final NewTransactionMode mode;

   NewTransactionSave(NewTransactionMode mode, TransactionEditor editor) {
      super(editor);
      this.mode = mode;
   }
   
   @Override
   protected JournalTransaction performSave() {
      // Returns the factory's new transaction; the arguments keep the order lines, date, name, ID,
      // job, note.
      return session.getFactory().createTransaction(
         lines, 
         date, 
         name,
         docId,
         job,
         note);
   }
}
