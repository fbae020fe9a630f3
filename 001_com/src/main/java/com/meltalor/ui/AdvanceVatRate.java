/*
 * Holds the editable VAT rate text and the include-in-return flag for one advance payment, both
 * seeded from a CashAllocation. Callers edit through setRate and setIncludeInReturn and check
 * validateRate. They then call save, which parses the rate and fires a new CashAllocation to the
 * listeners registered through getRateChanges.
 */
package com.meltalor.ui;

import com.meltalor.allocation.CashAllocation;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import org.apache.commons.lang.Validate;

public class AdvanceVatRate {
  private final boolean advancePayment;
  private String rate;
  private boolean includeInReturn;
  private final ListenerList rateChanges = new ListenerList();
  private final boolean forced;

  /**
   * A null advanceInfo is rejected. forced ends up true whenever the allocation is already
   * included in the return, whatever the argument: forced=false with includeInReturn=true still
   * makes isForced() return true.
   */
  public AdvanceVatRate(boolean advancePayment, CashAllocation advanceInfo, boolean forced) {
    Validate.notNull(advanceInfo);
    this.advancePayment = advancePayment;
    // The starting rate is advanceInfo.rate formatted as a decimal.
    this.rate = Formats.formatRate(advanceInfo.rate);
    this.includeInReturn = advanceInfo.includeInReturn;
    this.forced = advanceInfo.includeInReturn || forced;
  }
  
  public String getDescription() {
    // The advancePayment flag picks the wording. True gives the text about VAT due on a payment
    // received before invoicing, and false gives the text about reclaiming VAT on a payment made
    // to a supplier.
    return advancePayment ?
        "HM Revenue and Customs require that VAT on an advance payment is included on your VAT return, even if you have not yet invoiced the customer.  The rate below is used to calculate the VAT amount for this payment."
        : "To reclaim VAT on advance payments you make to a supplier you must have a valid VAT invoice or receipt from that supplier.  In practice, this means you often cannot reclaim the VAT on the date of the advance payment - in this case set the VAT rate below to 0%.";
  }
  
  public String getRate() {
    return rate;
  }
  
  public void setRate(String newRate) {
    Validate.notNull(newRate);
    // Input is stored in normalised form, so getRate may return different text from what was
    // passed in; null is rejected.
    this.rate = Formats.normalizeRate(newRate);
  }

  public ChangeSource getRateChanges() {
    return rateChanges;
  }
  
  public String validateRate() {
    // Returns null when the rate parses and an error message otherwise, which is the convention
    // save relies on.
    return Formats.parseRateOrNull(rate) != null ? null : "Invalid Rate";
  }

  public void save() {
    // An unparseable rate throws IllegalStateException with the same message, so listeners are
    // only fired with a parsed rate; the rate is parsed again here rather than cached.
    if (validateRate() != null) throw new IllegalStateException(validateRate());
    rateChanges.fire(
        new CashAllocation(Formats.parseRateOrNull(rate), includeInReturn));
  }

  public boolean isIncludeInReturn() {
    return includeInReturn;
  }

  public void setIncludeInReturn(boolean includeInReturn) {
    this.includeInReturn = includeInReturn;
  }

  public boolean isForced() {
    return forced;
  }
}
