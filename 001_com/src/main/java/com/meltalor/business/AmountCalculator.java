package com.meltalor.business;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import com.meltalor.business.accounts.Amount;

/**
 * Derives CIS figures from the lines of the invoice's draft. The draft is fetched again on every
 * call, so results follow later edits.
 */
class AmountCalculator {

  private final InvoiceTransaction draft;

  /**
   * Creates a new <code>AmountCalculator</code> instance for the specified
   * invoice.
   */
  public AmountCalculator(InvoiceTransaction draft) {
    this.draft = draft;
  }

  /**
   * Calculates the total CIS amount based on draft's invoice lines.
   */
  public Amount getTotal() {
    return sumCisLines(getDraft());
  }

  /**
   * Returns the sum of the CIS lines in the given draft.
   */
  public static Amount sumCisLines(TransactionDraft draft) {
    Amount sum = Amount.ZERO;

    for (Iterator iter = draft.lines.iterator(); iter.hasNext();) {
      InvoiceLine invoiceLine = (InvoiceLine) iter.next();

      if (invoiceLine.isCisLine()) {
        sum = sum.add(invoiceLine.getAmount());
      }
    }

    return sum;
  }

  private TransactionDraft getDraft() {
    return draft.getDraft();
  }

  /**
   * Returns the sum of the CIS labour lines, or the amount derived from the
   * CIS deduction lines if that sum is zero.
   */
  public Amount getCalculatedTotal() {
    Amount labourTotal = sumLabourLines();

    if (labourTotal.isZero()) {
      return calculateCisAmount();
    } else {
      return labourTotal;
    }
  }

  /**
   * Calculates the sum of the unit prices of any CIS labour lines in the
   * draft.  If the there are no CIS labour, <code>Amount.ZERO</code> is
   * returned.
   */
  private Amount sumLabourLines() {
    Amount sum = Amount.ZERO;

    for (Iterator iter = getDraft().lines.iterator(); iter.hasNext();) {
      InvoiceLine invoiceLine = (InvoiceLine) iter.next();

      if (invoiceLine.isCisLabour() && !invoiceLine.isDescriptionOnly()) {
        sum = sum.add(invoiceLine.getAmount());
      }
    }

    return sum;
  }

  /**
   * Derives the amount subject to CIS from each CIS deduction line and the
   * percentage given in its description.  Returns null if a CIS line has no
   * percentage or if the result exceeds the default amount by more than the
   * tolerance.
   */
  public Amount calculateCisAmount() {
    Amount amountSum = Amount.ZERO;

    List lines = getDraft().lines;
    for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
      InvoiceLine invoiceLine = (InvoiceLine) iterator.next();

      if(invoiceLine.isCisLine()) {
        BigDecimal percentage = invoiceLine.getPercentage();
        // Any CIS line without a usable percentage makes the whole result null, not just that
        // line's share.
        if(percentage == null) {
          return null;
        }

        Amount taxableNet = invoiceLine.getAmount().negate();
        Amount lineAmount = taxableNet.divide(percentage, 2, 6);

        Amount amount = resolveLineAmount(lineAmount);
        amountSum = amountSum.add(amount);
      }
    }

    // With a default amount of 1000.00, any sum above 1000.02 is rejected as null.
    if (exceedsThreshold(amountSum)) {
      return null;
    }

    return amountSum;
  }

  private boolean exceedsThreshold(Amount amountSum) {
    BigDecimal threshold = getDefaultAmount().getValue().add(InvoiceLine.CIS_RATE);
    return amountSum.getValue().compareTo(threshold) > 0;
  }

  /**
   * Snaps a derived amount to a known figure. The default amount is tried first, then an exact
   * unit price, then a unit price within tolerance; otherwise the raw amount is kept.
   */
  private Amount resolveLineAmount(Amount lineAmount) {
    Amount defaultAmount = getDefaultAmount();
    if (isWithinTolerance(defaultAmount, lineAmount)) {
      return defaultAmount;
    }

    // The exact pass runs before the tolerance pass so that a nearby price earlier in the list
    // cannot win over an exact one.
    for (Iterator i = getDraft().lines.iterator(); i.hasNext();) {
      InvoiceLine line = (InvoiceLine) i.next();
      Amount unitPrice = line.getAmount();
      if (unitPrice != null && unitPrice.equals(lineAmount)) {
        return unitPrice;
      }
    }

    for (Iterator i = getDraft().lines.iterator(); i.hasNext();) {
      InvoiceLine line = (InvoiceLine) i.next();
      Amount unitPrice = line.getAmount();
      // Description-only lines have no unit price.
      if (unitPrice == null) {
        continue;
      }

      if (isWithinTolerance(unitPrice, lineAmount)) {
        return unitPrice;
      }
    }

    return lineAmount;
  }

  private boolean isWithinTolerance(Amount simplePrice, Amount realPrice) {
    Amount ratio = simplePrice.subtract(realPrice);
    return (ratio.getValue().abs().compareTo(InvoiceLine.CIS_RATE) <= 0);
  }

  public Amount getDefaultAmount() {
    return calculateTotalFor(draft.getDraft());
  }

  /**
   * The net of all lines minus the sum of the CIS deduction lines.
   */
  public static Amount calculateTotalFor(TransactionDraft draft) {
    return InvoiceTransaction.sumNet(draft.lines).subtract(sumCisLines(draft));
  }
}
