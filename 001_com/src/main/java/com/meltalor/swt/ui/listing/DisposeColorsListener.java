/*
 * Frees the table's colours when the table is disposed: the balance colour passed in, plus the
 * bronze and cream colours that TransactionTable creates in its constructor.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

class DisposeColorsListener implements DisposeListener {
  final Color disposableColor;
  final TransactionTable owner;

  DisposeColorsListener(TransactionTable transactionTable, Color color) {
    this.owner = transactionTable;
    this.disposableColor = color;
  }

  @Override
  public void widgetDisposed(DisposeEvent e) {
    disposableColor.dispose();
    owner.bronzeColor.dispose();
    owner.creamColor.dispose();
  }
}
