package com.meltalor.business.history;

import com.meltalor.business.Contact2;
import com.meltalor.business.Invoice2;
import com.meltalor.business.AmountFilter;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.StringSet;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.TransactionRegistry;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.InvoiceDocument;
import com.meltalor.business.transactions.InvoiceDocumentSerializer;
import com.meltalor.business.transactions.InvoiceSerializer;
import com.meltalor.util.Clock;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Invoice operations. The registry, company info and company key are captured at construction.
 */
public class ChargeFacade {
  private final TransactionRegistry chargeStore;
  private final StringSet companyInfo;
  private final String companyKey;
  private final Workspace context;

  public ChargeFacade(Workspace context) {
    this.context = context;
    this.chargeStore = context.model().invoiceCalculator;
    this.companyInfo = context.model().footerMessages;
    this.companyKey = context.companyKey();
  }
  /**
   * Built as not complete, with the given amount and map.
   */
  public InvoiceTransaction createCharge(TransactionDraft draft, Amount text, Map map) {
    return (InvoiceTransaction) buildCharge(draft, text, false, map);
  }
  /**
   * Shared by both create paths. Callers cast the Invoice2 result to the subtype they expect, so
   * execute must return that subtype.
   */
  private Invoice2 buildCharge(TransactionDraft draft, Amount args, boolean complete, Map map) {
    final InvoiceDocument invoice = InvoiceDocument.createFromBuilder(draft, args, complete, this.companyKey, map);
    return (Invoice2) context.execute(invoice, new InvoiceDocumentSerializer());
  }
  /**
   * The argument is cast to Invoice2. An InvoiceTransaction of another class fails with
   * ClassCastException.
   */
  public void saveCharge(InvoiceTransaction val) {
    saveChargeDetails((Invoice2) val);
  }
  private void saveChargeDetails(Invoice2 inv) {
    final InvoiceDocument invoice = InvoiceDocument.createFromSource(inv, companyKey);
    context.execute(invoice, new InvoiceDocumentSerializer());
  }
  /**
   * The change carries the company info captured at construction and the current time.
   */
  public void assignCharge(Invoice2 inv, TransactionDraft inInfo) {
    final com.meltalor.business.transactions.InvoiceTransaction invoice = new com.meltalor.business.transactions.InvoiceTransaction(inv, inInfo, companyInfo, companyKey, Clock.now());
    context.execute(invoice, new InvoiceSerializer());
  }
  /**
   * Returns the registry's isEditable answer unchanged.
   */
  public boolean isChargeLinked(InvoiceTransaction input) {
    return chargeStore.isEditable(input);
  }
  public List listCharges(Contact2 inName, AmountFilter inData) {
    return chargeStore.findInvoices(inName, inData);
  }
  public List listAllCharges() {
    return chargeStore.getInvoices();
  }
  /**
   * Built as complete, with Amount.ZERO and an empty map.
   */
  public TransferEntry createInitialCharge(TransactionDraft draft) {
    return (TransferEntry) buildCharge(draft, Amount.ZERO, true, Collections.emptyMap());
  }
  /**
   * Uses the same cast and save path as saveCharge.
   */
  public void saveInitialCharge(TransferEntry input) {
    saveChargeDetails((Invoice2) input);
  }

  // Names that the invoice screens call.
  public boolean isDeletable(InvoiceTransaction invoice) {
    return isChargeLinked(invoice);
  }
  public void delete(InvoiceTransaction invoice) {
    saveCharge(invoice);
  }
  public void delete(TransferEntry transfer) {
    saveInitialCharge(transfer);
  }
  public List getAll() {
    return listAllCharges();
  }
  public List getItemsFor(Contact2 contact, AmountFilter filter) {
    return listCharges(contact, filter);
  }

  /**
   * The calls above under the names the document editor's saves use.
   */
  public TransferEntry create(TransactionDraft draft) {
    return createInitialCharge(draft);
  }
  public InvoiceTransaction create(TransactionDraft draft, Amount paidToday, Map allocations) {
    return createCharge(draft, paidToday, allocations);
  }
  public void update(Invoice2 document, TransactionDraft draft) {
    assignCharge(document, draft);
  }
}
