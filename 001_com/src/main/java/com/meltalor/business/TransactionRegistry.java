/*
 * Coordinates creating, updating and deleting invoices and credit notes in the ledger, keeping
 * each invoice customer's balance and the document-number record in step. Invoices move the
 * customer's balance by their amount due and trigger a contact refresh, but credit notes do
 * neither. Construction registers listeners on the contact registry and the payment terms list,
 * passing this registry to them. Edits go through ledger.editTransaction with an UpdateTask, which
 * applies the draft and records the number.
 */
package com.meltalor.business;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.ChangeListener;

public class TransactionRegistry
{

  private final Ledger ledger;
  /**
   * Decides whether an invoice may be deleted or edited, and whether its customer may be changed.
   */
  private final InvoiceValidators validators = new InvoiceValidators();
  final DocumentNumbering listeners;
  private final ContactRegistry refresher;


  public TransactionRegistry(com.meltalor.business.accounts.AccountBook accountBook,
      Ledger ledger, ContactRegistry contacts,
      DocumentNumbering listeners, PaymentTermsList tracker)
  {
    this.ledger = ledger;
    this.listeners = listeners;
    this.refresher = contacts;
    // Fields are assigned before the listeners are registered, so a listener calling back
    // immediately sees them set.
    listenTo(contacts);
    listenTo(tracker);
  }

  private void listenTo(PaymentTermsList tracker)
  {
    tracker.addResolver(new PaymentTermsListener(this));
  }

  private void listenTo(ContactRegistry contacts)
  {
    contacts.addObserver(new ContactListener(this));
  }

  /**
   * Only invoices are considered, matched by contact identity.
   */
  protected boolean hasTransactionsFor(Contact2 contact)
  {
    // Only InvoiceTransaction entries are scanned, and the contact is matched by identity.
    List invoices = ledger.getTransactionsOfType(InvoiceTransaction.class);
    for (Iterator iterator = invoices.iterator(); iterator.hasNext(); ) {
      InvoiceTransaction invoice = (InvoiceTransaction) iterator.next();
      if (invoice.getCustomer() == contact) {
        return true;
      }
    }
    return false;
  }

  boolean matchesInvoice(PaymentTerms terms)
  {
    return matchesAny(terms, InvoiceTransaction.class);
  }

  boolean matchesCreditNote(PaymentTerms terms)
  {
    return matchesAny(terms, TransferEntry.class);
  }

  /**
   * Every transaction of the given type is cast to Invoice2, and terms are compared by identity.
   */
  private boolean matchesAny(PaymentTerms terms, Class type)
  {
    List transactions = ledger.getTransactionsOfType(type);
    for (Iterator i = transactions.iterator(); i.hasNext(); )
    {
      Invoice2 invoice = (Invoice2) i.next();
      if (terms == invoice.getPaymentTerms()) {
        return true;
      }
    }
    return false;
  }

  /**
   * The steps run in order: record the number, add the transaction to the ledger, reduce the
   * customer balance by the amount due, then refresh contacts. For example, an amount due of 100
   * calls adjustBalance(-100).
   */
  public InvoiceTransaction createInvoice(int id, TransactionDraft draft, ChangeListener eventsToFire) {
    InvoiceTransaction invoice = new InvoiceTransaction(id, draft);
    listeners.record(typeOf(invoice), draft.referenceNumber);
    ledger.addTransaction(invoice, eventsToFire);
    draft.contact.adjustBalance(invoice.getAmountDue().negate());
    refresher.recordChanges(eventsToFire);
    return invoice;
  }

  /**
   * Unlike createInvoice, this leaves the contact balance alone and does not refresh contacts.
   */
  public TransferEntry createCreditNote(int id, TransactionDraft draft, ChangeListener eventsToFire) {
    TransferEntry creditNote = new TransferEntry(id, draft);
    listeners.record(typeOf(creditNote), draft.referenceNumber);
    ledger.addTransaction(creditNote, eventsToFire);
    return creditNote;
  }

  /**
   * Orders and quotes are checked before credit notes, so a document reporting both is classed as
   * an order or quote.
   */
  static ReportPeriod typeOf(Invoice2 invoice) {
    if(invoice.isPurchase())
    {
      if(invoice.isOrderOrQuote())
        return ReportPeriod.PURCHASE_ORDER;
      else if(invoice.isCreditNote())
        return ReportPeriod.PURCHASE_CREDIT_NOTE;
      else
        return ReportPeriod.PURCHASE_INVOICE;
    }
    else
    {
      if(invoice.isOrderOrQuote())
        return ReportPeriod.QUOTE;
      else if(invoice.isCreditNote())
        return ReportPeriod.SALES_CREDIT_NOTE;
      else
        return ReportPeriod.SALES_INVOICE;
    }
  }

  public void updateInvoice(InvoiceTransaction transaction, TransactionDraft draft, ChangeListener eventsToFire)
  {
    if(isCustomerChanged(transaction, draft.contact))
      throw new IllegalArgumentException("Cannot change customer");

    Contact2 customer = transaction.getCustomer();
    // The old amount due is added back before the edit and the new one is subtracted afterwards.
    // For example, with 100 due before and 80 after, the calls are +100 then -80, a net +20.
    customer.adjustBalance(transaction.getAmountDue());
    try
    {
      updateTransaction(transaction, draft, eventsToFire);
    }
    finally
    {
      // Placed in finally so the balance is charged again even if the update throws. The customer
      // is read again here, so any customer set by the draft is the one charged.
      transaction.getCustomer().adjustBalance(transaction.getAmountDue().negate());
    }
    refresher.recordChanges(eventsToFire);
  }

  public void updateCreditNote(TransferEntry creditNote, TransactionDraft draft, ChangeListener listener) {
    updateTransaction(creditNote, draft, listener);
  }

  private void updateTransaction(Invoice2 txn, TransactionDraft draft, ChangeListener eventsToFire) {
    UpdateTask updateTask = new UpdateTask(this, txn, draft);
    ledger.editTransaction(txn, updateTask, eventsToFire);
  }

  private boolean isCustomerChanged(InvoiceTransaction invoice, Contact2 newCustomer)
  {
    // A different customer is refused only when the validators would not allow the invoice to be
    // deleted.
    return newCustomer != invoice.getCustomer() &&
          !canDelete(invoice);
  }

  public boolean canDelete(InvoiceTransaction invoice) {
    return validators.accepts(invoice);
  }

  public void deleteInvoice(InvoiceTransaction invoice, ChangeListener eventsToFire, boolean me) {
    if(!validators.accepts(invoice))
      throw new IllegalArgumentException("Cannot delete " + invoice.getDescription() + " (txn " + invoice.getId() + ") dated " + invoice.getDate());
    // The ledger removal happens first; then the amount due is added back to the customer's
    // balance, which reverses the reduction made at creation.
    ledger.removeTransaction(invoice, eventsToFire, me);
    invoice.getCustomer().adjustBalance(invoice.getAmountDue());
    refresher.recordChanges(eventsToFire);
  }

  public void deleteCreditNote(TransferEntry creditNote, ChangeListener eventsToFire, boolean me) {
    ledger.removeTransaction(creditNote, eventsToFire, me);
  }

  /**
   * Results follow the ledger's date order. The customer is matched by identity, and the filter is
   * applied to the amount due.
   */
  public List findInvoices(Contact2 customer, AmountFilter unpaidInvoice) {
    List invoices = new ArrayList();
    for (Iterator iterator = ledger.getTransactionsByDate().iterator(); iterator.hasNext();) {
      Document person = (Document) iterator.next();
      if (person instanceof InvoiceTransaction) {
        InvoiceTransaction invoice = (InvoiceTransaction) person;
        Amount balance = invoice.getAmountDue();
        if ((invoice.getCustomer() == customer) && unpaidInvoice.accepts(balance)) {
          invoices.add(invoice);
        }
      }
    }
    return invoices;
  }

  public List getInvoices()
  {
    List invoices = new ArrayList();
    for (Iterator iterator = ledger.getTransactionsByDate().iterator(); iterator.hasNext();)
    {
      Document person = (Document) iterator.next();
      if (person instanceof InvoiceTransaction)
      {
        InvoiceTransaction invoice = (InvoiceTransaction) person;
        invoices.add(invoice);
      }
    }
    return invoices;
  }

  public void refresh(ChangeListener eventsToFire) {
    refresher.recordChanges(eventsToFire);
  }

  void addListener(ContactValidator contactValidator)
  {
    validators.add(contactValidator);
  }

  public void reassignSupplierAccount(Account2 oldLedger, Account2 newLedger)
  {
    List invoices = ledger.getTransactionsOfType(InvoiceTransaction.class);
    for (Iterator iterator = invoices.iterator(); iterator.hasNext();)
    {
      InvoiceTransaction invoice = (InvoiceTransaction) iterator.next();
      // Only supplier invoices posted to exactly oldLedger are changed. Each goes through
      // updateInvoice with its own new ChangeListener, so the events are not passed back to the
      // caller.
      if(invoice.getCustomer().getType() == ContactType.SUPPLIER && invoice.getLedgerAccount() == oldLedger)
      {
        TransactionDraft draft = invoice.getDraft();
        draft.ledgerAccount = newLedger;
        updateInvoice(invoice, draft, new ChangeListener());
      }
    }

  }

  public void applyNotes(String notes)
  {
    // Sets the draft's freeText, not its notes field, on every invoice. applyDraft is called
    // directly, so this bypasses ledger.editTransaction, balance adjustment and number recording.
    List invoices = ledger.getTransactionsOfType(InvoiceTransaction.class);
    for (Iterator iterator = invoices.iterator(); iterator.hasNext();)
    {
      InvoiceTransaction invoice = (InvoiceTransaction) iterator.next();
      TransactionDraft draft = invoice.getDraft();
      draft.freeText = notes;
      invoice.applyDraft(draft);
    }
  }

  public boolean isEditable(InvoiceTransaction invoiceTransaction)
  {
    return validators.accepts(invoiceTransaction);
  }

  public void setPaymentDetails(InvoiceTransaction transaction,
      Schedule details)
  {
    transaction.setPaymentDetails(details);

  }

  // Other names that callers use.
  public InvoiceTransaction post(int id, TransactionDraft draft, ChangeListener eventsToFire) { return createInvoice(id, draft, eventsToFire); }
  public void deleteTransfer(TransferEntry creditNote, ChangeListener eventsToFire, boolean me) { deleteCreditNote(creditNote, eventsToFire, me); }
  public void setNotes(String notes) { applyNotes(notes); }
  public void setSchedule(InvoiceTransaction transaction, Schedule details) { setPaymentDetails(transaction, details); }
}
