/*
 * Accounting-category report item that builds a balance sheet from a list of dates. With
 * comparatives on, the default list holds two month-end dates; otherwise it holds only today.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.report.BalanceSheetReport;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.ui.DateField;
import com.meltalor.util.AppClock;
import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

public class AccountingReports extends PeriodReportItem {
  public AccountingReports(String name, String description, boolean comparatives, DateField dateField) {
    super(name, description, ReportCategory.ACCOUNTING, dateField);
    includeComparatives = comparatives;
  }

  @Override
  PeriodReport createReport(BusinessDocument document) {
    // The period is passed as a raw List of SimpleDate values, the same shape that defaultPeriod
    // returns.
    return new BalanceSheetReport(document, (List) period());
  }

  @Override
  protected List defaultPeriod() {
    if (includeComparatives) {
      // Today is read once, so both month ends come from the same date rather than from two clock
      // reads.
      SimpleDate date = AppClock.today();
      SimpleDate currentMonthEnd = Period.endOfMonth(date);
      // This is the month end of the date one month back. The list order is current month end,
      // then previous month end: a date in March gives the end of March first and the end of
      // February second.
      SimpleDate previousMonthEnd = Period.endOfMonth(date.addMonths(-1));
      return Arrays.asList(new SimpleDate[] {
          currentMonthEnd, previousMonthEnd
      });
    } else {
      return Arrays.asList(new SimpleDate[] {
          AppClock.today()
      });
    }
  }

  private final boolean includeComparatives;
}
