/*
 * Collects tax amounts per invoice as entries are added. add finds or creates the invoice's
 * tracker through the subclass's createTracker and passes the entry to it. The getters report
 * shares from the tracker that the most recent add used, so they describe only the latest entry.
 */
package com.meltalor.business.report;

import com.meltalor.business.AmountPair;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.accounts.Amount;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public abstract class TaxTotals {
  public static TaxTotals createVatTotals() {
    return new VatTotals();
  }
  
  public static TaxTotals createCisTotals() {
    return new CisTotals();
  }
  
  static Amount scaledAmount(Amount amount, Amount currentInvoiceTotal, Amount fullInvoiceTotal) {
    if (amount == null) {
      return null;
    }
    
    // A zero invoice total would mean dividing by zero, so every share becomes zero instead.
    if (fullInvoiceTotal.isZero()) {
      return Amount.ZERO;
    }
    
    BigDecimal current = currentInvoiceTotal.toBigDecimal(true);
    BigDecimal full = fullInvoiceTotal.toBigDecimal(true);
    // Returns the part of amount not yet covered by currentInvoiceTotal; for example, 20 with 50
    // of 200 done gives 20 − 5 = 15.
    return Amount.subtract(amount, amount.multiply(current).divide(full, 2));
  }
  
  TaxTotals() {}
  
  private Map trackers = new HashMap();
  private TaxAmountTracker tracker;

  public void add(AmountPair entry) {
    tracker = (TaxAmountTracker)trackers.get(entry.invoice);
    if (tracker == null) {
      tracker = createTracker(entry.invoice);
      trackers.put(entry.invoice, tracker);
    }
    tracker.add(entry);
  }

  protected abstract TaxAmountTracker createTracker(InvoiceTransaction invoice);

  public Amount getVatAmount() {
    // add must run first, and the kind must be one the subclass registered, so asking VatTotals
    // for a CIS amount fails validation.
    return tracker.amountFor(TaxAmountKind.VAT_AMOUNT);
  }

  public Amount getExVatAmount() {
    return tracker.amountFor(TaxAmountKind.EX_VAT_AMOUNT);
  }

  public Amount getCisAmount() {
    return tracker.amountFor(TaxAmountKind.CIS_AMOUNT);
  }

  public Amount getCisBasis() {
    return tracker.amountFor(TaxAmountKind.CIS_BASIS);
  }
  
  public Amount getCisLabour() {
    return tracker.amountFor(TaxAmountKind.CIS_LABOUR);
  }
}
