/*
 * VAT report item that creates a VAT period report for one Period. Through VatReportItem, the
 * period defaults to VatPeriods.current().
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.VatPeriodReport;

class VatBoxReportAction extends VatReportItem {
  VatBoxReportAction(NavigationOwner navigationOwner, String name, String description) {
    super(name, description);
    owner = navigationOwner;
  }

  @Override
  PeriodReport createReport(BusinessDocument document) {
    // The cast matches the Period that VatReportItem.defaultPeriod supplies.
    return new VatPeriodReport(document, (Period) period());
  }
  final NavigationOwner owner;
}
