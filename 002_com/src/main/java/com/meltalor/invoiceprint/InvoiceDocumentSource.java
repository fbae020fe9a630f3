/*
 * Supplies one fixed invoice, given at construction, as the document to print on every call.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.Invoice2;
import com.meltalor.business.Document;

class InvoiceDocumentSource implements TransactionSource {
  final Invoice2 document;

  InvoiceDocumentSource(Invoice2 doc) {
    document = doc;
  }

  @Override
  public Document getSource() {
    return document;
  }
}
