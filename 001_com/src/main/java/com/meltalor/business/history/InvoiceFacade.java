package com.meltalor.business.history;

import com.meltalor.business.Contact2;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.TransactionEditor;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.CreditAllocation;
import com.meltalor.business.transactions.CreditAllocationSerializer;
import com.meltalor.business.transactions.InvoicePayment;
import com.meltalor.business.transactions.InvoicePaymentSerializer;
import com.meltalor.business.transactions.Payment;
import com.meltalor.business.transactions.PaymentAllocation;
import com.meltalor.business.transactions.PaymentAllocationSerializer;
import com.meltalor.business.transactions.PaymentFactory;
import com.meltalor.util.Clock;
import app.date.SimpleDate;

import java.util.List;

/**
 * Invoice and credit note operations. The transaction editor and company key are captured at
 * construction.
 */
public class InvoiceFacade {
  private final TransactionEditor invoiceStore;
  private final String companyKey;
  private final Workspace context;

  public InvoiceFacade(Workspace context) {
    this.context = context;
    this.invoiceStore = context.model().totals;
    this.companyKey = context.companyKey();
  }
  /**
   * InvoicePayment.create takes the company key before callbackUrl and enabled, not last. Keep
   * this call in step with that order.
   */
  public Invoice createInvoice(Contact2 params, String returnUrl, SimpleDate callback, String rec, Job inRecord, String str, Account2 inRec, Account2 record, List inRecord2, ScopedAmount reference, String callbackUrl,  boolean enabled) {
    final InvoicePayment config = InvoicePayment.create(params, returnUrl, callback, rec, inRecord, str, inRec, record, inRecord2, reference, this.companyKey, callbackUrl,  enabled);
    return (Invoice) context.execute(config, new InvoicePaymentSerializer());
  }

  /**
   * The result of execute is cast to CreditNote. Unlike edits, creation is not stamped with the
   * current time.
   */
  public CreditNote createLineItem(Contact2 inData, String inInfo, SimpleDate date2, String descr, Job data, String callback, Account2 update, List ledger, InvoiceTransaction delegate) {
    final CreditAllocation args = CreditAllocation.create(inData, inInfo, date2, descr, data, callback, update, ledger, delegate, companyKey);
    return (CreditNote) context.execute(args, new CreditAllocationSerializer());
  }

  /**
   * Re-saves an existing invoice, using the same serializer as creation.
   */
  public void saveInvoice(Invoice rec) {
    final InvoicePayment rect = InvoicePayment.createFromPayment(rec, companyKey);
    context.execute(rect, new InvoicePaymentSerializer());
  }

  /**
   * Edits are built as a PaymentAllocation and stamped with the current time.
   */
  public void updateInvoice(Invoice comments, Contact2 callback, String case1, SimpleDate callbackUrl, String str, Job last, String formatString, Account2 current, Account2 reference, List rec2, ScopedAmount hasNext) {
    final PaymentAllocation sub = new PaymentAllocation(comments, callback, case1, callbackUrl, str, last, formatString, current, reference, rec2, hasNext, this.companyKey, Clock.now());
    context.execute(sub, new PaymentAllocationSerializer());
  }

  /**
   * Uses the one-argument create for an existing credit note, with the same serializer as
   * creation.
   */
  public void saveLineItem(CreditNote val) {
    final CreditAllocation rec = CreditAllocation.create(val, companyKey);
    context.execute(rec, new CreditAllocationSerializer());
  }

  /**
   * Credit note edits are built as a Payment and written with PaymentFactory.
   */
  public void updateLineItem(CreditNote inData, Contact2 rec, String inInfo, SimpleDate enqueueTime, String descr, Job data, String callback, Account2 update, List ledger, InvoiceTransaction delegate) {
    final Payment payment = new Payment(inData, rec, inInfo, enqueueTime, descr, data, callback, update, ledger, delegate, this.companyKey, Clock.now());
    context.execute(payment, new PaymentFactory());
  }

  /**
   * This and the next two queries all ask the editor about references to the given transaction.
   */
  public boolean isPosted(InvoiceTransaction intVal) {
    return this.invoiceStore.isReferenced(intVal);
  }

  public Amount getEntryKind(InvoiceTransaction toStringValue) {
    return this.invoiceStore.sumReferences(toStringValue);
  }

  public int getEntryCount(InvoiceTransaction inData) {
    return this.invoiceStore.countReferences(inData);
  }

  // Names that the payment screens call.
  public void delete(Invoice payment) {
    saveInvoice(payment);
  }
  public void delete(CreditNote creditNote) {
    saveLineItem(creditNote);
  }
}
