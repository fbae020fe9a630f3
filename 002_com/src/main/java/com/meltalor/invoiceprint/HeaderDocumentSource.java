/*
 * Supplies the transaction currently selected in a list as the document to print, and re-reads the
 * selection on each call.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.Document;
import com.meltalor.ui.transactions.TransactionSelection;

public final class HeaderDocumentSource implements TransactionSource {
  private final TransactionSelection source;

  HeaderDocumentSource(TransactionSelection source) {
    this.source = source;
  }

  @Override
  public Document getSource() {
    return source.getSelectedTransaction();
  }
}
