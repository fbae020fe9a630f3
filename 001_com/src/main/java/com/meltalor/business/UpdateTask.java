/*
 * A Runnable that the ledger runs during an edit: it applies the draft, then records the reference
 * number under the transaction's type, which is computed after the draft is applied.
 */
package com.meltalor.business;

class UpdateTask implements Runnable {
  final Invoice2 transaction;
  final TransactionDraft draft;
  final TransactionRegistry registry;

  UpdateTask(TransactionRegistry registry, Invoice2 txn, TransactionDraft draft) {
    this.registry = registry;
    transaction = txn;
    this.draft = draft;
  }

  @Override
  public void run() {
    transaction.applyDraft(draft);
    registry.listeners.record(TransactionRegistry.typeOf(transaction), draft.referenceNumber);
  }
}
