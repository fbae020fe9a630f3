/*
 * Report view for the user activity panel, built from the panel's settings and the activity log
 * held by their rules.
 */
package com.meltalor.ui.navigation;

import com.meltalor.invoiceprint.ReportData;
import com.meltalor.invoiceprint.UserActivityReport;

class UserActivityView extends UserActivityReport {
  UserActivityView(UserActivityPanel panel) {
    super();
    parent = panel;
  }

  @Override
  public ReportData createView(boolean showTotals, boolean showDetails) {
    // The showTotals and showDetails flags do not change the output.
    return UserActivityReport.buildReport(parent.session, parent.session.getRules().getActivityLog());
  }

  final UserActivityPanel parent;
}
