/*
 * Report definition for spreadsheet export. Each getDefinition call returns whichever summary the
 * presenter currently shows, draft or final.
 */
package com.meltalor.allocation;

import com.meltalor.business.report.ReportSection;
import com.meltalor.h.receipt.OrientedReport;

class ExportSummaryAction extends OrientedReport {
  final ItsaMappingPresenter presenter;

  ExportSummaryAction(ItsaMappingPresenter presenter, boolean portrait) {
    super(portrait);
    this.presenter = presenter;
  }

  @Override
  protected ReportSection getDefinition() {
    return presenter.getSummary();
  }
}
