/*
 * Report item that produces a contact details report for one party type. Unlike the period-based
 * items, it passes no period to the report.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.PartyType;
import com.meltalor.business.report.ContactDetailsReport;
import com.meltalor.business.report.PeriodReport;

class VatLedgerReportAction extends ReportItem {
  VatLedgerReportAction(NavigationOwner navigationOwner, String name, String description, ReportCategory category,
      PartyType partyType) {
    super(name, description, category);
    owner = navigationOwner;
    ledger = partyType;
  }

  @Override
  PeriodReport createReport(BusinessDocument document) {
    // Only the document and the stored party type reach the report.
    return new ContactDetailsReport(document, ledger);
  }
  final NavigationOwner owner;
  final PartyType ledger;
}
