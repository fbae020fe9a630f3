package com.meltalor.business.history;

import com.meltalor.business.Job;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.TransactionService;
import com.meltalor.business.VatAdjustment;
import com.meltalor.business.transactions.AdjustmentSerializer;
import com.meltalor.business.transactions.GeneralTransaction;
import com.meltalor.business.transactions.GeneralTransaction2;
import com.meltalor.business.transactions.GeneralTransactionSerializer;
import com.meltalor.util.Clock;
import app.date.SimpleDate;

import java.util.List;

/**
 * Journal transaction operations. The company key and transaction service are captured at
 * construction.
 */
public class BatchFacade {
  private final TransactionService batchStore;
  private final String companyKey;
  private final Workspace context;

  public BatchFacade(Workspace context) {
    this.companyKey = context.companyKey();
    this.context = context;
    this.batchStore = context.model().dataStore;
  }
  /**
   * The argument order of GeneralTransaction.create differs from this method's own. Text is passed
   * after elementValue, not after value. Keep the two in step when changing either one.
   */
  public JournalTransaction createBatch(List delegate, SimpleDate inValue, String value, String text, VatAdjustment t, Job toValue, String elementValue) {
    final GeneralTransaction action = GeneralTransaction.create(delegate, inValue, value, t, toValue, elementValue, text, companyKey);
    return (JournalTransaction) context.execute(action, new AdjustmentSerializer());
  }
  /**
   * Same as createBatch with the VAT adjustment set to null.
   */
  public JournalTransaction createSimpleBatch(List toValue, SimpleDate idNumber, String name, String id, Job currentId, String isGuest) {
    return createBatch(toValue, idNumber, name, id, null, currentId, isGuest);
  }
  /**
   * Edits use GeneralTransaction2 with GeneralTransactionSerializer and are stamped with the
   * current time. Create and delete use AdjustmentSerializer instead.
   */
  public void updateBatch(JournalTransaction rec, List inValue, SimpleDate key, String name, String closePath, Job text, String value) {
    final GeneralTransaction2 action = GeneralTransaction2.create(rec, inValue, key, name, closePath, text, value, companyKey, Clock.now());
    context.execute(action, new GeneralTransactionSerializer());
  }
  public void deleteBatch(JournalTransaction text) {
    final GeneralTransaction action = GeneralTransaction.create(text, companyKey);
    context.execute(action, new AdjustmentSerializer());
  }
  /**
   * Returns the next number from the transaction service.
   */
  public String getBatchName() {
    return this.batchStore.nextNumber();
  }

  // Names that the journal screens call.
  public void delete(JournalTransaction journal) {
    deleteBatch(journal);
  }
  public JournalTransaction createTransaction(List lines, SimpleDate date, String name, String reference, Job job, String note) {
    return createSimpleBatch(lines, date, name, reference, job, note);
  }
  public void populate(JournalTransaction journal, List lines, SimpleDate date, String name, String reference, Job job, String note) {
    updateBatch(journal, lines, date, name, reference, job, note);
  }
  public JournalTransaction post(List lines, SimpleDate date, String name, String reference, VatAdjustment adjustment, Job job, String note) {
    return createBatch(lines, date, name, reference, adjustment, job, note);
  }
}
