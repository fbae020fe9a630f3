package com.meltalor.invoiceprint;

import com.meltalor.business.Document;
import com.meltalor.filter.FilterOwner;

/**
 * Reads the owner's selection on every call, so the result follows the UI.
 */
public final class HeaderDocumentSource implements TransactionSource {
  private final FilterOwner source;

  HeaderDocumentSource(FilterOwner source0) {
    source = source0;
  }

  @Override
  public Document getSource() {
    return source.getSelectedTransaction();
  }
}
