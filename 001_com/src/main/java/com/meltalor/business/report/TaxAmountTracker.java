/*
 * Tracks one invoice, with the invoice total as the limit, and rejects any entry whose invoice is
 * not that same object, compared by identity.
 */
package com.meltalor.business.report;

import com.meltalor.business.AmountPair;
import com.meltalor.business.InvoiceTransaction;

import org.apache.commons.lang.Validate;

class TaxAmountTracker extends AmountTracker {
  public TaxAmountTracker(InvoiceTransaction invoice, AmountExtractor... extractors) {
    super(invoice, invoice.getTotal(), extractors);
  }

  @Override
  public void add(AmountPair entry) {
    Validate.isTrue(entry.invoice == key);
    super.add(entry);
  }
}
