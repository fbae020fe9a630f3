/*
 * Report action for an invoice summary limited to one party type, held in the ledger field, over
 * the period preset supplied at construction. The navigation owner is stored as given.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.PartyType;
import com.meltalor.business.report.InvoiceSummaryReport;
import com.meltalor.business.report.PeriodPreset;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.ui.DateField;

class CustomReportAction extends ReportAction {
  final NavigationOwner owner;

  CustomReportAction(NavigationOwner navigationOwner, String name, String description, boolean option,
      ReportCategory category, PeriodPreset preset, DateField dateField, PartyType partyType) {
    super(name, description, option, category, preset, dateField);
    owner = navigationOwner;
    ledger = partyType;
  }

  @Override
  PeriodReport createReport(BusinessDocument document) {
    // The stored party type and the period, cast to PeriodPreset, both go to the report. A period
    // that is not a preset throws ClassCastException.
    return new InvoiceSummaryReport(document, ledger, (PeriodPreset) period());
  }

  final PartyType ledger;
}
