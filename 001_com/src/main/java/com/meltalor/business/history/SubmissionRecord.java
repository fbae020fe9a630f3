/*
 * Snapshots a transaction draft as a comparable value and rebuilds a draft from it. Accounts are
 * held as references or handles, lines as Allocation objects, the job as a JobKey, payment terms
 * by name and the contact by its id in type. Each constructor ends in validate, directly or
 * through delegation, so a record missing a required field is never built. toDraft, usually
 * reached through fromSession, resolves every stored key against the session's account book, tax
 * codes, contacts, terms and job list, then validates the result.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactRegistry;
import com.meltalor.business.ExchangeRate;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.JobKey;
import com.meltalor.business.JobList;
import com.meltalor.business.PaymentTermsList;
import com.meltalor.business.Schedule;
import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;
import com.meltalor.util.ObjectUtil;
import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class SubmissionRecord {

  // non-null
  public final int id;
  /**
   * Wrapped from the draft's ledger account and resolved back in toDraft; validate requires it.
   */
  public final AccountReference ledgerAccount;
  /**
   * Holds Allocation objects; toPayments and totalAmounts cast each element, so any other type
   * fails there.
   */
  public final List items;
  /**
   * Holds the id of the draft's contact; lookupMember finds the contact again by this value.
   */
  public final int type;

  // may be null
  public final AccountHandle controlAccount;

  // non-null
  public final SimpleDate date;
  public final String journalMemo;
  public final String shipTo;
  public final String number;
  public final String contactReference;
  public final String comments;
  public final boolean taxInclusive;
  public final String termsName;

  // non-null
  public final VatTreatment vatTreatment;

  // non-null if state ref != null;
  public final AccountHandle adjustmentAccount;

  // non-null
  public final String freeText;

  // may be null
  public final JobKey job;

  // non-null
  public final String notes;

  // may be null
  public final Schedule schedule;

  // non-null
  public final boolean needsRecalculation;

  // may be null
  public final ExchangeRate exchangeRate;

  // may be null
  public final TaxTreatment taxTreatment;

  /**
   * Compares every field except controlAccount. Fields that validate requires are compared directly;
   * nullable ones go through ObjectUtil.equal.
   */
  public boolean equals(Object obj) {
    // Also returns false for null, since instanceof is false for null.
    if (!(obj instanceof SubmissionRecord)) {
      return false;
    }
    final SubmissionRecord other = (SubmissionRecord) obj;
    return
        id == other.id &&
        ledgerAccount.equals(other.ledgerAccount) &&
        type == other.type &&
        date.equals(other.date) &&
        journalMemo.equals(other.journalMemo) &&
        shipTo.equals(other.shipTo) &&
        number.equals(other.number) &&
        contactReference.equals(other.contactReference) &&
        comments.equals(other.comments) &&
        taxInclusive == other.taxInclusive &&
        termsName.equals(other.termsName) &&
        items.equals(other.items) &&
        vatTreatment.equals(other.vatTreatment) &&
        ObjectUtil.equal(adjustmentAccount, other.adjustmentAccount) &&
        freeText.equals(other.freeText) &&
        ObjectUtil.equal(job, other.job) &&
        notes.equals(other.notes) &&
        ObjectUtil.equal(schedule, other.schedule) &&
        needsRecalculation == other.needsRecalculation &&
        ObjectUtil.equal(exchangeRate, other.exchangeRate) &&
        ObjectUtil.equal(taxTreatment, other.taxTreatment);
  }

  /**
   * Uses only type, id, journalMemo and items, all of which equals also compares.
   */
  public int hashCode() {
    return type + id + journalMemo.hashCode() + items.hashCode();
  }

  /**
   * Copies the draft field by field, replacing live objects with keys: accounts become references
   * or handles and each InvoiceLine becomes an Allocation. source.contact must be non-null because
   * its id is read, and every element of source.lines must be an InvoiceLine.
   */
  public SubmissionRecord(int id, TransactionDraft source) {
    this.id = id;
    this.date = source.date;
    this.journalMemo = source.journalMemo;
    this.shipTo = source.shipTo;
    this.number = source.referenceNumber;
    this.contactReference = source.contactReference;
    this.comments = source.comments;
    this.taxInclusive = source.taxInclusive;
    // A missing source transaction is stored as an empty key so that termsName stays non-null for
    // validate. toDraft looks it up again by that key.
    this.termsName = source.paymentTerms == null ? "" : source.paymentTerms.getName();
    // Always assigns a new handle, so a record made here has a non-null controlAccount and
    // isUnlinked is false for it.
    this.controlAccount = new AccountHandle(source.controlAccount);
    this.vatTreatment = source.vatTreatment;
    this.adjustmentAccount = source.adjustmentAccount == null ? null : new AccountHandle(source.adjustmentAccount);
    this.freeText = source.freeText;
    // A null job stays null, and toDraft restores it as null.
    this.job = source.job == null ? null : new JobKey(source.job);
    this.notes = source.notes;
    this.schedule = source.schedule;
    this.exchangeRate = source.exchangeRate;
    this.taxTreatment = source.taxTreatment;
    this.ledgerAccount = new AccountReference(source.ledgerAccount);
    this.items = new ArrayList();
    for (Object obj : source.lines) {
      InvoiceLine payment = (InvoiceLine) obj;
      items.add(new Allocation(payment));
    }
    this.type = source.contact.getId();
    this.needsRecalculation = source.needsRecalculation;
    // Throws IllegalArgumentException from commons-lang Validate if any required field of the
    // draft was null.
    validate();
  }

  /**
   * Keeps the invoice's own id and takes every other field from the draft that copyState returns.
   */
  public SubmissionRecord(Invoice2 source) {
    this(source.getId(), source.copyState());
  }

  /**
   * Stores items as passed without copying, so its elements must be Allocation objects. Unlike the
   * draft constructor, this one accepts a null controlAccount, so it is the only way to build an
   * unlinked record.
   */
  public SubmissionRecord(int id, int type, AccountReference ledgerAccount, AccountHandle controlAccount, List items,
                          SimpleDate date, String journalMemo, String shipTo, String number, String contactReference,
                          String comments, boolean taxInclusive, String termsName, VatTreatment vatTreatment,
                          AccountHandle adjustmentAccount, String freeText, JobKey job, String notes, Schedule schedule,
                          boolean needsRecalculation, ExchangeRate exchangeRate, TaxTreatment taxTreatment) {
    this.id = id;
    this.type = type;
    this.ledgerAccount = ledgerAccount;
    this.items = items;
    this.date = date;
    this.journalMemo = journalMemo;
    this.shipTo = shipTo;
    this.number = number;
    this.contactReference = contactReference;
    this.comments = comments;
    this.taxInclusive = taxInclusive;
    this.termsName = termsName;
    this.controlAccount = controlAccount;
    this.vatTreatment = vatTreatment;
    this.adjustmentAccount = adjustmentAccount;
    this.freeText = freeText;
    this.job = job;
    this.notes = notes;
    this.schedule = schedule;
    this.needsRecalculation = needsRecalculation;
    this.exchangeRate = exchangeRate;
    this.taxTreatment = taxTreatment;
    validate();
  }

  /**
   * adjustmentAccount is required only when vatTreatment carries an adjustment.
   */
  public void validate() {
    Validate.notNull(ledgerAccount);
    Validate.notNull(items);
    Validate.notNull(date);
    Validate.notNull(journalMemo);
    Validate.notNull(shipTo);
    Validate.notNull(number);
    Validate.notNull(contactReference);
    Validate.notNull(comments);
    Validate.notNull(termsName);
    Validate.notNull(vatTreatment);
    Validate.notNull(freeText);
    Validate.notNull(notes);
    if (vatTreatment.flatRate != null) {
      Validate.notNull(adjustmentAccount);
    }
  }

  /**
   * An unlinked record has no controlAccount; toDraft then uses the expenses account as the control
   * account.
   */
  public boolean isUnlinked() {
    return controlAccount == null;
  }

  /**
   * Rebuilds one InvoiceLine per Allocation in list order, resolving its account against the book
   * and its tax rate against the codes; amounts, description and quantity carry over unchanged.
   */
  public List toPayments(AccountBook accountBook, TaxCodecRegistry taxCodes) {
    List result = new ArrayList();
    for (Object obj : items) {
      Allocation item = (Allocation) obj;
      Account2 account = item.resolveAccount(accountBook);
      TaxRate rate = item.taxRateFor(taxCodes);
      InvoiceLine payment = new InvoiceLine(account, item.unitPrice, rate, item.taxAmount, item.description,
          item.quantity, item.lineTotal);
      result.add(payment);
    }
    return result;
  }

  /**
   * Resolves the contact from the id kept in type.
   */
  public com.meltalor.business.Contact2 lookupMember(ContactRegistry registry) {
    return registry.findById(type);
  }

  /**
   * Supplies toDraft from one session: company serves as the account book, valueTracker as the job
   * list, and the tax rules' expenses account as the fallback control account.
   */
  public TransactionDraft fromSession(BusinessFile session) {
    return toDraft(session.company, session.taxCodes, session.contactRegistry, session.paymentTerms,
        session.taxRules.getExpensesAccount(), session.valueTracker);
  }

  public TransactionDraft toDraft(AccountBook accountBook, TaxCodecRegistry taxCodes, ContactRegistry registry,
                                  PaymentTermsList paymentTerms, Account2 expensesAccount, JobList jobList) {
    TransactionDraft draft = new TransactionDraft();
    draft.contact = lookupMember(registry);
    // The resolved ledger account must be an Account2, otherwise this cast throws.
    draft.ledgerAccount = (Account2) ledgerAccount.getHandle().resolve(accountBook);
    if (isUnlinked()) {
      draft.controlAccount = expensesAccount;
    } else {
      draft.controlAccount = (Account2) controlAccount.resolve(accountBook);
    }
    // Lines are rebuilt as new InvoiceLine objects on each call, so two drafts made from one
    // record share no line objects.
    draft.lines = toPayments(accountBook, taxCodes);
    draft.date = date;
    draft.journalMemo = journalMemo;
    draft.shipTo = shipTo;
    draft.referenceNumber = number;
    draft.contactReference = contactReference;
    draft.comments = comments;
    draft.taxInclusive = taxInclusive;
    draft.paymentTerms = paymentTerms.findByName(termsName);
    draft.vatTreatment = vatTreatment;
    draft.freeText = freeText;
    // With no adjustmentAccount, adjustmentAccount keeps the value the new draft starts with.
    if (adjustmentAccount != null) {
      draft.adjustmentAccount = (Account2) adjustmentAccount.resolve(accountBook);
    }
    // A stored JobKey is matched against jobList by findJob, whose result becomes draft.job; with
    // no key the job is null.
    draft.job = job == null ? null : job.findJob(jobList);
    draft.schedule = schedule;
    draft.needsRecalculation = needsRecalculation;
    draft.notes = notes;
    draft.exchangeRate = exchangeRate;
    draft.taxTreatment = taxTreatment;
    // Checks the rebuilt draft before handing it out.
    draft.validate();
    return draft;
  }

  /**
   * Adds unitPrice and taxAmount for each item that has an account and skips the rest. For
   * example, items of 100 plus 20 and 50 plus 10, plus one item without an account, give 180. With
   * no items the result is Amount.ZERO.
   */
  public Amount totalAmounts() {
    Amount result = Amount.ZERO;
    for (Object obj : items) {
      Allocation item = (Allocation) obj;
      if (!item.hasNoAccount()) {
        result = result.add(item.unitPrice).add(item.taxAmount);
      }
    }
    return result;
  }

  /**
   * Name held in the stored job key, or null when the record has no job.
   */
  public String getDetailsReference() {
    return job == null ? null : job.name;
  }

  public String getNameFromKey() {
    // Formats the schedule for display through Formats.describeDue, or returns null when there is
    // none.
    return schedule == null ? null : Formats.describeDue(schedule);
  }

}
