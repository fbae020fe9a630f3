/*
 * Shows a billing row's amount field, held as a string, as the column's cell text.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.billing.DescriptionAmountRow;

final class SecondFieldExtractor implements BillingFieldExtractor {
  @Override
  public String extract(DescriptionAmountRow row) {
    return row.amount;
  }
}
