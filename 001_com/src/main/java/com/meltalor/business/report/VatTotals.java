/*
 * Tax totals for VAT: each invoice's tracker splits the amount excluding VAT and the VAT amount
 * across that invoice's entries.
 */
package com.meltalor.business.report;

import com.meltalor.business.InvoiceTransaction;

final class VatTotals extends TaxTotals {
  VatTotals() {}

  @Override
  protected TaxAmountTracker createTracker(InvoiceTransaction invoice) {
    return new TaxAmountTracker(invoice, new TaxAmountKind[] { TaxAmountKind.EX_VAT_AMOUNT, TaxAmountKind.VAT_AMOUNT });
  }
}
