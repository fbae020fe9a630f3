/*
 * Each item of the period menu gets its own listener, which carries that item's DatePeriod.
 * Applying it passes today's date from Clock, and the model works out the from and to dates.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.ui.transactions.DatePeriod;
import com.meltalor.ui.transactions.ReportModel;
import com.meltalor.util.Clock;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Sets the model's dates to the chosen period around today.
 */
class PeriodMenuItemListener extends SelectionAdapter {
  final DateRangePanel panel;
  final ReportModel model;
  final DatePeriod period;

  PeriodMenuItemListener(DateRangePanel panel, ReportModel model, DatePeriod period) {
    this.panel = panel;
    this.model = model;
    this.period = period;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    model.applyDatePeriod(period, Clock.today());
  }
}
