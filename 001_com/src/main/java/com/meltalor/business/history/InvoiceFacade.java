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
   * InvoicePayment.create takes the company key before policy and isSales, not last. Keep
   * this call in step with that order.
   */
  public Invoice createInvoice(Contact2 contact, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, Account2 bankAccount, List allocations, ScopedAmount adjustment, String policy,  boolean isSales) {
    final InvoicePayment action = InvoicePayment.create(contact, serial, date, description, job, notes, account, bankAccount, allocations, adjustment, this.companyKey, policy,  isSales);
    return (Invoice) context.execute(action, new InvoicePaymentSerializer());
  }

  /**
   * The result of execute is cast to CreditNote. Unlike edits, creation is not stamped with the
   * current time.
   */
  public CreditNote createLineItem(Contact2 contact, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, List allocations, InvoiceTransaction creditedRow) {
    final CreditAllocation action = CreditAllocation.create(contact, serial, date, description, job, notes, account, allocations, creditedRow, companyKey);
    return (CreditNote) context.execute(action, new CreditAllocationSerializer());
  }

  /**
   * Re-saves an existing invoice, using the same serializer as creation.
   */
  public void saveInvoice(Invoice payment) {
    final InvoicePayment action = InvoicePayment.createFromPayment(payment, companyKey);
    context.execute(action, new InvoicePaymentSerializer());
  }

  /**
   * Edits are built as a PaymentAllocation and stamped with the current time.
   */
  public void updateInvoice(Invoice payment, Contact2 contact, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, Account2 bankAccount, List allocations, ScopedAmount adjustment) {
    final PaymentAllocation action = new PaymentAllocation(payment, contact, serial, date, description, job, notes, account, bankAccount, allocations, adjustment, this.companyKey, Clock.now());
    context.execute(action, new PaymentAllocationSerializer());
  }

  /**
   * Uses the one-argument create for an existing credit note, with the same serializer as
   * creation.
   */
  public void saveLineItem(CreditNote creditNote) {
    final CreditAllocation action = CreditAllocation.create(creditNote, companyKey);
    context.execute(action, new CreditAllocationSerializer());
  }

  /**
   * Credit note edits are built as a Payment and written with PaymentFactory.
   */
  public void updateLineItem(CreditNote creditNote, Contact2 contact, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, List allocations, InvoiceTransaction creditedRow) {
    final Payment action = new Payment(creditNote, contact, serial, date, description, job, notes, account, allocations, creditedRow, this.companyKey, Clock.now());
    context.execute(action, new PaymentFactory());
  }

  /**
   * This and the next two queries all ask the editor about references to the given transaction.
   */
  public boolean isPosted(InvoiceTransaction invoice) {
    return this.invoiceStore.isReferenced(invoice);
  }

  public Amount getEntryKind(InvoiceTransaction invoice) {
    return this.invoiceStore.sumReferences(invoice);
  }

  public int getEntryCount(InvoiceTransaction invoice) {
    return this.invoiceStore.countReferences(invoice);
  }

  // Names that the payment screens call.
  public void delete(Invoice payment) {
    saveInvoice(payment);
  }
  public void delete(CreditNote creditNote) {
    saveLineItem(creditNote);
  }
}
