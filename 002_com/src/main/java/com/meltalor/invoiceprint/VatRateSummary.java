/*
 * Accumulates net and VAT totals for one tax rate and formats them, with the invert flag, for the
 * notes summary. Instances order by the rate's numeric value, so Collections.sort puts them in
 * ascending rate order.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.AmountFormat;

import org.apache.commons.lang.Validate;

/** Accumulates the per rate totals for a document */
class VatRateSummary implements Comparable {

  public final TaxRate rate;
  /**
   * Both totals start at zero and change only through addAmounts.
   */
  private Amount vatTotal = Amount.ZERO;
  private Amount netTotal = Amount.ZERO;
  private final boolean invert;

  public VatRateSummary(TaxRate rate, boolean invert) {
    Validate.notNull(rate);
    this.invert = invert;
    this.rate = rate;
  }

  public void addAmounts(Amount net, Amount vat) {
    this.netTotal = this.netTotal.add(net);
    this.vatTotal = this.vatTotal.add(vat);
  }

  public String netText() {
    return AmountFormat.formatAmount(netTotal, invert);
  }

  public String vatText() {
    return AmountFormat.formatAmount(vatTotal, invert);
  }

  public int compareByRate(VatRateSummary right) {
    return this.rate.getValue().compareTo(right.rate.getValue());
  }

  @Override
  public int compareTo(Object o) {
    return compareByRate((VatRateSummary) o);
  }
}
