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

/**
 * Invoice state held with accounts, contact and job as references, so toDraft can rebuild a draft
 * against a book, registries and job list.
 */
public class SubmissionRecord {

  // non-null
  public final int version;
  public final AccountReference businessType;
  public final List items;
  public final int type;

  // may be null
  public final AccountHandle amountKey;

  // non-null
  public final SimpleDate periodRef;
  public final String periodName;
  public final String periodLabel;
  public final String line1;
  public final String line2;
  public final String line3;
  public final boolean flagged;
  public final String extra;

  // non-null
  public final VatTreatment stateRef;

  // non-null if state ref != null;
  public final AccountHandle altKey;

  // non-null
  public final String memo;

  // may be null
  public final JobKey details;

  // non-null
  public final String code;

  // may be null
  public final Schedule schedule;

  // non-null
  public final boolean active;

  // may be null
  public final ExchangeRate window;

  // may be null
  public final TaxTreatment rules;

  /**
   * Compares every field except amountKey. Fields that validate requires are compared directly;
   * nullable ones go through ObjectUtil.equal.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof SubmissionRecord)) {
      return false;
    }
    final SubmissionRecord other = (SubmissionRecord) obj;
    return
        version == other.version &&
        businessType.equals(other.businessType) &&
        type == other.type &&
        periodRef.equals(other.periodRef) &&
        periodName.equals(other.periodName) &&
        periodLabel.equals(other.periodLabel) &&
        line1.equals(other.line1) &&
        line2.equals(other.line2) &&
        line3.equals(other.line3) &&
        flagged == other.flagged &&
        extra.equals(other.extra) &&
        items.equals(other.items) &&
        stateRef.equals(other.stateRef) &&
        ObjectUtil.equal(altKey, other.altKey) &&
        memo.equals(other.memo) &&
        ObjectUtil.equal(details, other.details) &&
        code.equals(other.code) &&
        ObjectUtil.equal(schedule, other.schedule) &&
        active == other.active &&
        ObjectUtil.equal(window, other.window) &&
        ObjectUtil.equal(rules, other.rules);
  }

  /**
   * Uses only type, version, periodName and items, all of which equals also compares.
   */
  public int hashCode() {
    return type + version + periodName.hashCode() + items.hashCode();
  }

  public SubmissionRecord(int version, TransactionDraft source) {
    this.version = version;
    // Field names do not match the draft fields they copy. toDraft reverses this same pairing, so
    // both places must change together.
    this.periodRef = source.taxRate;
    this.periodName = source.reference;
    this.periodLabel = source.currency;
    this.line1 = source.referenceNumber;
    this.line2 = source.issueDate;
    this.line3 = source.dueDate;
    this.flagged = source.reverseCharge;
    // A missing source transaction is stored as an empty key so that extra stays non-null for
    // validate. toDraft looks it up again by that key.
    this.extra = source.sourceTransaction == null ? "" : source.sourceTransaction.getName();
    // This constructor always creates a handle, so a record built from a draft is never unlinked.
    this.amountKey = new AccountHandle(source.controlAccount);
    this.stateRef = source.terms;
    this.altKey = source.adjustmentAccount == null ? null : new AccountHandle(source.adjustmentAccount);
    this.memo = source.notes;
    this.details = source.status == null ? null : new JobKey(source.status);
    this.code = source.footer;
    this.schedule = source.paymentDetails;
    this.window = source.schedule;
    this.rules = source.taxTreatment;
    this.businessType = new AccountReference(source.ledgerAccount);
    this.items = new ArrayList();
    for (Object obj : source.lines) {
      InvoiceLine payment = (InvoiceLine) obj;
      items.add(new Allocation(payment));
    }
    // Stores the contact id; lookupMember uses it to find the contact again.
    this.type = source.contact.getId();
    this.active = source.needsRecalculation;
    validate();
  }

  public SubmissionRecord(Invoice2 source) {
    this(source.getId(), source.copyState());
  }

  /**
   * Stores items as given, without copying, and then checks the required fields.
   */
  public SubmissionRecord(int version, int type, AccountReference businessType, AccountHandle amountKey, List items,
                          SimpleDate periodRef, String periodName, String periodLabel, String line1, String line2,
                          String line3, boolean flagged, String extra, VatTreatment stateRef,
                          AccountHandle altKey, String memo, JobKey details, String code, Schedule schedule,
                          boolean active, ExchangeRate window, TaxTreatment rules) {
    this.version = version;
    this.type = type;
    this.businessType = businessType;
    this.items = items;
    this.periodRef = periodRef;
    this.periodName = periodName;
    this.periodLabel = periodLabel;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.flagged = flagged;
    this.extra = extra;
    this.amountKey = amountKey;
    this.stateRef = stateRef;
    this.altKey = altKey;
    this.memo = memo;
    this.details = details;
    this.code = code;
    this.schedule = schedule;
    this.active = active;
    this.window = window;
    this.rules = rules;
    validate();
  }

  /**
   * altKey is required only when stateRef carries an adjustment.
   */
  public void validate() {
    Validate.notNull(businessType);
    Validate.notNull(items);
    Validate.notNull(periodRef);
    Validate.notNull(periodName);
    Validate.notNull(periodLabel);
    Validate.notNull(line1);
    Validate.notNull(line2);
    Validate.notNull(line3);
    Validate.notNull(extra);
    Validate.notNull(stateRef);
    Validate.notNull(memo);
    Validate.notNull(code);
    if (stateRef.flatRate != null) {
      Validate.notNull(altKey);
    }
  }

  /**
   * An unlinked record has no amountKey; toDraft then uses the expenses account as the control
   * account.
   */
  public boolean isUnlinked() {
    return amountKey == null;
  }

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

  public com.meltalor.business.Contact2 lookupMember(ContactRegistry registry) {
    return registry.findById(type);
  }

  public TransactionDraft fromSession(BusinessFile session) {
    return toDraft(session.company, session.taxCodes, session.contactRegistry, session.paymentTerms,
        session.taxRules.getExpensesAccount(), session.valueTracker);
  }

  public TransactionDraft toDraft(AccountBook accountBook, TaxCodecRegistry taxCodes, ContactRegistry registry,
                                  PaymentTermsList paymentTerms, Account2 expensesAccount, JobList jobList) {
    TransactionDraft draft = new TransactionDraft();
    draft.contact = lookupMember(registry);
    draft.ledgerAccount = (Account2) businessType.getHandle().resolve(accountBook);
    // Falls back to the expenses account passed in when no control account handle is stored.
    if (isUnlinked()) {
      draft.controlAccount = expensesAccount;
    } else {
      draft.controlAccount = (Account2) amountKey.resolve(accountBook);
    }
    draft.lines = toPayments(accountBook, taxCodes);
    draft.taxRate = periodRef;
    draft.reference = periodName;
    draft.currency = periodLabel;
    draft.referenceNumber = line1;
    draft.issueDate = line2;
    draft.dueDate = line3;
    draft.reverseCharge = flagged;
    draft.sourceTransaction = paymentTerms.findByName(extra);
    draft.terms = stateRef;
    draft.notes = memo;
    // With no altKey, adjustmentAccount keeps the value the new draft starts with.
    if (altKey != null) {
      draft.adjustmentAccount = (Account2) altKey.resolve(accountBook);
    }
    draft.status = details == null ? null : details.findJob(jobList);
    draft.paymentDetails = schedule;
    draft.needsRecalculation = active;
    draft.footer = code;
    draft.schedule = window;
    draft.taxTreatment = rules;
    draft.validate();
    return draft;
  }

  /**
   * Sums net plus tax over items that are not excluded; an empty list gives Amount.ZERO. Example:
   * net 100 with tax 20, plus an excluded net 50 with tax 10, gives 120.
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

  public String getDetailsReference() {
    return details == null ? null : details.name;
  }

  /**
   * Returns null when no schedule is stored.
   */
  public String getNameFromKey() {
    return schedule == null ? null : Formats.describeDue(schedule);
  }

}
