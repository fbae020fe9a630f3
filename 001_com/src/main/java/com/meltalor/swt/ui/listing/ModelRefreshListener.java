/*
 * Refreshes the date range panel's controls on each model change. Once the panel's container is
 * disposed it does nothing, so no disposed widget is touched.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.util.StateListener;

/**
 * Shows the model's dates and status again whenever the model refreshes.
 */
class ModelRefreshListener implements StateListener {
  final DateRangePanel panel;

  ModelRefreshListener(DateRangePanel panel) {
    this.panel = panel;
  }

  public void stateChanged(Object args) {
    if (!panel.container.isDisposed())
      panel.refreshControls();
  }
}
