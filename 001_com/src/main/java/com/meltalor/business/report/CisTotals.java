/*
 * Tax totals for CIS: each invoice's tracker splits the CIS amount, CIS basis and CIS labour
 * across that invoice's entries.
 */
package com.meltalor.business.report;

import com.meltalor.business.InvoiceTransaction;

final class CisTotals extends TaxTotals {
  CisTotals() {}

  @Override
  protected TaxAmountTracker createTracker(InvoiceTransaction invoice) {
    return new TaxAmountTracker(invoice, new TaxAmountKind[] { TaxAmountKind.CIS_AMOUNT, TaxAmountKind.CIS_BASIS, TaxAmountKind.CIS_LABOUR });
  }
}
