/*
 * Shows a billing row's description field as the column's cell text.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.billing.DescriptionAmountRow;

final class FirstFieldExtractor implements BillingFieldExtractor {
  @Override
  public String extract(DescriptionAmountRow row) {
    return row.description;
  }
}
