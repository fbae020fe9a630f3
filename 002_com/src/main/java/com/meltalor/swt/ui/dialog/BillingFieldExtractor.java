/*
 * Picks which text field of a billing row a column shows.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.billing.DescriptionAmountRow;

interface BillingFieldExtractor {
  String extract(DescriptionAmountRow row);
}
