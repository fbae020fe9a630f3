/*
 * VAT report item that creates an EC sales list report for the chosen Period, which defaults to
 * VatPeriods.current() through VatReportItem.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.report.EcSalesListReport;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodReport;

class VatReturnReportAction extends VatReportItem {
  VatReturnReportAction(NavigationOwner navigationOwner, String name, String description) {
    super(name, description);
    owner = navigationOwner;
  }

  @Override
  PeriodReport createReport(BusinessDocument document) {
    // This uses the same Period cast as the other VAT items.
    return new EcSalesListReport(document, (Period) period());
  }
  final NavigationOwner owner;
}
