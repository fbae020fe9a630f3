/*
 * Report groups, each carrying its display label.
 */
package com.meltalor.ui.navigation;

public enum ReportCategory {
  CUSTOMERS("Customer Reports"),
  SUPPLIERS("Supplier Reports"),
  ACCOUNTING("Accounting Reports"),
  VAT("VAT Reports"),
  CIS("Construction Industry Scheme");

  public final String label;

  private ReportCategory(String label) {
    this.label = label;
  }
}
