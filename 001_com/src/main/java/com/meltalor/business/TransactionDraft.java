/*
 * A mutable set of public fields describing a transaction before it is posted. Callers fill the
 * fields and call validate, and TransactionRegistry builds or updates transactions from the
 * result. The copy constructor copies every field, sharing the same object references and wrapping
 * lines in a read-only view.
 */
package com.meltalor.business;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Account2;
import org.apache.commons.lang.Validate;

public class TransactionDraft {

  public Contact2 contact;
  public String journalMemo;
  public String contactReference;
  public String comments;
  public boolean taxInclusive;
  /**
   * Holds InvoiceLine objects, which allLinesSettled and AmountCalculator cast to without
   * checking.
   */
  public List lines;
  public Account2 ledgerAccount;
  public Account2 controlAccount;
  public Account2 adjustmentAccount;
  public SimpleDate date;
  public String shipTo;
  public PaymentTerms paymentTerms;
  public VatTreatment vatTreatment;
  public String freeText;
  public Job job;
  public String notes;
  public Schedule schedule;
  public boolean needsRecalculation = false;
  public ExchangeRate exchangeRate;
  public TaxTreatment taxTreatment;
  public String referenceNumber;

  public TransactionDraft() {
  }

  public TransactionDraft(TransactionDraft template) {
    // The view still shows later changes made through the template's own list. A null template
    // list makes unmodifiableList throw NullPointerException.
    lines = Collections.unmodifiableList(template.lines);
    date = template.date;
    journalMemo = template.journalMemo;
    contact = template.contact;
    ledgerAccount = template.ledgerAccount;
    controlAccount = template.controlAccount;
    shipTo = template.shipTo;
    referenceNumber = template.referenceNumber;
    contactReference = template.contactReference;
    comments = template.comments;
    taxInclusive = template.taxInclusive;
    paymentTerms = template.paymentTerms;
    vatTreatment = template.vatTreatment;
    adjustmentAccount = template.adjustmentAccount;
    freeText = template.freeText;
    job = template.job;
    notes = template.notes;
    schedule = template.schedule;
    needsRecalculation = template.needsRecalculation;
    exchangeRate = template.exchangeRate;
    taxTreatment = template.taxTreatment;
  }

  /**
   * Only referenceNumber must be non-empty; the other strings only need to be non-null. Payment
   * terms, job, schedule, exchange rate, tax treatment and lines are not checked here.
   */
  public void validate() {
    Validate.notNull(contact);
    Validate.notNull(ledgerAccount);
    Validate.notNull(controlAccount);
    Validate.isTrue(ledgerAccount.isPostable());
    Validate.notNull(journalMemo);
    Validate.notNull(date);
    Validate.notNull(shipTo);
    Validate.notEmpty(referenceNumber);
    Validate.notNull(contactReference);
    Validate.notNull(comments);
    Validate.notNull(vatTreatment);
    Validate.notNull(freeText);
    Validate.notNull(notes);
    // When the VAT treatment needs customer accounting, every line that carries a value must have
    // zero tax.
    if (vatTreatment.needsCustomerAccounting()) {
      Validate.isTrue(allLinesSettled());
    }
    if (vatTreatment.flatRate != null) {
      Validate.notNull(adjustmentAccount);
    }
  }

  /**
   * Returns true for an empty list. Description-only lines are skipped, and the first line with
   * non-zero tax makes the result false.
   */
  public boolean allLinesSettled() {
    for (Iterator iter = lines.iterator(); iter.hasNext();) {
      InvoiceLine invoiceLine = (InvoiceLine) iter.next();
      if (invoiceLine.isDescriptionOnly()) {
        continue;
      }
      if (invoiceLine.getTaxAmount().isZero()) {
        continue;
      }
      return false;
    }
    return true;
  }
}
