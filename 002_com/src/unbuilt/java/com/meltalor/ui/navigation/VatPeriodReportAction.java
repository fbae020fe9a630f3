/*
 * Report item that produces a trial balance at a single date. The date is stored as a one-element
 * date list that defaults to today.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.TrialBalanceReport;
import com.meltalor.ui.DateField;
import com.meltalor.util.AppClock;
import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class VatPeriodReportAction extends PeriodReportItem {
  VatPeriodReportAction(String name, String description, ReportCategory category, DateField dateField) {
    super(name, description, category, dateField);
  }

  @Override
  PeriodReport createReport(BusinessDocument document) {
    // Only the first element of the list is used; an empty list would throw
    // IndexOutOfBoundsException.
    return new TrialBalanceReport(document, (SimpleDate) ((List) period()).get(0));
  }

  @Override
  protected List defaultPeriod() {
    // Today is read each time the default is requested, so the default date follows the clock.
    return Arrays.asList(new SimpleDate[] {
        AppClock.today()
    });
  }
}
