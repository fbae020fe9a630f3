/*
 * Supplies one column's cell text for a JFace table of billing rows. The field extractor passed in
 * picks the text, so one provider class can serve every column.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.billing.DescriptionAmountRow;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class BillingColumnLabelProvider extends ColumnLabelProvider {
  
  final BillingDetailsDialog dialog;
  final BillingFieldExtractor extractor;
  
  BillingColumnLabelProvider(BillingDetailsDialog dialog,
      BillingFieldExtractor extractor) {
    this.dialog = dialog;
    this.extractor = extractor;
  }
  
  @Override
  public String getText(Object el) {
    // Elements that are not DescriptionAmountRow instances show "N/A" instead of failing the cast.
    if (!(el instanceof DescriptionAmountRow)) return "N/A";
    DescriptionAmountRow row = (DescriptionAmountRow) el;
    return extractor.extract(row);
  }
  
}
