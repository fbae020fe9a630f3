/*
 * Holds the customer, counter account, allocations and notes shared by invoice-like documents, and
 * turns a subclass's total into a balanced pair of postings. The constructor hands its arguments
 * to initialize, which runs every check before assigning any field, so rejected input leaves
 * nothing half set. Subclasses supply the control account, the total and whether an adjustment
 * exists, and getEntries combines them. Allocations are AmountPair entries, each tied to an
 * invoice whose customer must be this same contact object.
 */
package com.meltalor.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import org.apache.commons.lang.Validate;

public abstract class InvoiceBase extends Document {

  private Contact2 customer;
  private Account2 account;
  /**
   * Stored as a read-only view over the list the caller passed, so code here cannot change it
   * through this field.
   */
  private List allocations;
  private String notes;

  public InvoiceBase(Contact2 customer, int number, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, List allocations) {
    super(number);
    initialize(customer, serial, date, description, job, notes, account, allocations);
  }

  /**
   * Final, so subclasses cannot change the checks. Invoice.initializeWithTerms also calls it after
   * applying its own terms. Notes must be non-null here, but setNotes accepts null later.
   */
  final void initialize(Contact2 customer, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, List allocations) {
    Validate.notNull(customer);
    Validate.notNull(account);
    Validate.notNull(allocations);
    Validate.isTrue(account.isPostable());
    Validate.notNull(notes);
    // Customers are compared by identity, not equals. An empty allocation list passes this check.
    for (Iterator iterator = allocations.iterator(); iterator.hasNext();)
    {
      AmountPair amountPair = (AmountPair) iterator.next();
      if(amountPair.invoice.getCustomer() != customer) {
        throw new IllegalArgumentException("Cannot apply payment/credit from one customer to an invoice of another");
      }
    }

    this.customer = customer;
    setNumber(serial);
    setDate(date);
    setName(description);
    setContact(job);
    setNotes(notes);
    this.account = account;
    this.allocations = Collections.unmodifiableList(allocations);
  }

  /**
   * The control account receives the total and this document's account receives its negation, so
   * the two postings always sum to zero. For example, a total of 120 posts +120 to the control
   * account and -120 to the account.
   */
  @Override
  public List getEntries() {
    List list = new ArrayList();
    Account2 sales = getControlAccount();
    Amount total = getTotal();
    list.add(new Posting(sales, total));
    list.add(new Posting(account, total.negate()));
    return list;
  }

  protected abstract Account2 getControlAccount();

  public List getAllocationList() {
    return getAllocations();
  }

  /**
   * Returns Amount.ZERO for an empty list. Every element must be an AmountPair, or the cast throws
   * ClassCastException.
   */
  public static Amount sumAllocatedAmounts(List list)
  {
    Amount sum = Amount.ZERO;
    for(Iterator i = list.iterator(); i.hasNext();)
    {
      AmountPair amountPair = (AmountPair) i.next();
      sum = sum.add(amountPair.amount);
    }
    return sum;
  }

  public Account2 getAccount() {
    return account;
  }

  public Contact2 getContact() {
    return customer;
  }

  public List<AmountPair> getAllocations() {
    return allocations;
  }

  /**
   * Matches by invoice identity and returns the first hit, or null if no allocation refers to that
   * invoice.
   */
  public AmountPair findAllocation(InvoiceTransaction invoice) {
    for(Iterator i = getAllocations().iterator(); i.hasNext();)
    {
      AmountPair amountPair = (AmountPair) i.next();
      if(amountPair.invoice == invoice)
      {
        return amountPair;
      }
    }

    return null;
  }

  @Override
  public boolean containsAmount(Amount amount)
  {
    // Checks the base document's own amounts first, then each allocation amount using
    // Amount.matches.
    return super.containsAmount(amount) || anyAllocationMatches(amount);
  }

  private boolean anyAllocationMatches(Amount amount)
  {
    Iterator iter = allocations.iterator();
    while (iter.hasNext())
    {
      AmountPair element = (AmountPair) iter.next();
      if (amount.matches(element.amount))
      {
        return true;
      }
    }
    return false;
  }

  public abstract Amount getTotal();

  public abstract boolean hasAdjustment();

  public String getNotes()
  {
    return notes;
  }

  public void setNotes(String notes)
  {
    this.notes = notes;
  }


  public Contact2 getCustomer() {
    return getContact();
  }

  public List getPayments() {
    return getAllocations();
  }

  /**
   * The document number.
   */
  public String getNumber() {
    // Returns whatever getDescription yields.
    return getDescription();
  }

  // Other names that callers use.
  public Contact2 getParty() { return getContact(); }
}
