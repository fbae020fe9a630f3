/*
 * Navigation action for a nominal ledger report. The base class holds the name, category, period
 * preset and date field, and createReport turns the stored period into a report for a given
 * document.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.report.NominalLedgerReport;
import com.meltalor.business.report.PeriodPreset;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.ui.DateField;

class AccountingReportAction extends ReportAction {
  AccountingReportAction(NavigationOwner navigationOwner, String name, String description, boolean option,
      ReportCategory category, PeriodPreset preset, DateField dateField) {
    super(name, description, option, category, preset, dateField);
    owner = navigationOwner;
  }

  @Override
  PeriodReport createReport(BusinessDocument document) {
    // period() is cast to PeriodPreset, so the stored period must be a preset or this throws
    // ClassCastException.
    return new NominalLedgerReport(document, (PeriodPreset) period());
  }

  final NavigationOwner owner;
}
