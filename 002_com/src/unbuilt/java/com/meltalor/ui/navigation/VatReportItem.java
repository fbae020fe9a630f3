/*
 * Base for VAT-category report items whose period is a single Period, defaulting to
 * VatPeriods.current(). Populating a report creates a VatBoxView for the chosen period, subscribes
 * the given listener to it, then hands the view to the registry's consumer.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.report.Period;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.ValueConsumer;
import com.meltalor.ui.dialog.VatBoxView;
import com.meltalor.ui.dialog.VatPeriods;
import com.meltalor.util.StateListener;

public abstract class VatReportItem extends ReportItem {
  public VatReportItem(String name, String description) {
    super(name, description, ReportCategory.VAT);
  }

  @Override
  protected Period defaultPeriod() {
    return VatPeriods.current();
  }

  @Override
  void populateReport(DialogRegistry registry, AccountSettings settings, StateListener listener) {
    ValueConsumer consumer = registry.get(VatBoxView.class);
    VatBoxView view = new VatBoxView((Period) period());
    // The listener is attached before the view reaches the consumer.
    view.getNotifier().addListener(listener);
    consumer.accept(view);
  }

  @Override
  boolean isPeriodic() {
    // VAT items report periodic results.
    return true;
  }
}
