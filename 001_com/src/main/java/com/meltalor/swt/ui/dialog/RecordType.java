/*
 * The four kinds of exported record, each with a display label.
 */
package com.meltalor.swt.ui.dialog;

enum RecordType {

  CUSTOMERS("Customers"),
  SUPPLIERS("Suppliers"),
  ACCOUNTS("Accounts"),
  TRANSACTIONS("Transactions");

  public final String label;

  /**
   * Returns a fresh array, so callers can change it freely.
   */
  public static RecordType[] copyOfValues() {
    return RecordType.values().clone();
  }

  RecordType(String label) {
    this.label = label;
  }
}
