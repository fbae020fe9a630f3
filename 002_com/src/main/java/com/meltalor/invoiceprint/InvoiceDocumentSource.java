package com.meltalor.invoiceprint;

import com.meltalor.business.Document2;
import com.meltalor.business.Transaction2;

/**
 * Always returns the one document it was built with.
 */
class InvoiceDocumentSource implements TransactionSource {
  final Document2 document;

  InvoiceDocumentSource(Document2 doc) {
    document = doc;
  }

  @Override
  public Transaction2 getSource() {
    return document;
  }
}
