/*
 * Receives loaded VAT obligations for a VatReturnsPanel. The first result builds the panel's list,
 * bound to this callback's own notifier. Later results are pushed through that notifier instead.
 */
package com.meltalor.ui.navigation;

import com.meltalor.network.AppLogger;
import com.meltalor.network.EventType;
import com.meltalor.ui.ResultCallback;
import com.meltalor.util.StateNotifier;

import java.util.List;

class VatReturnsLoadCallback extends ResultCallback {
  /**
   * Passed to showReturns as the change source of the list.
   */
  StateNotifier results = new StateNotifier();
  final VatReturnsPanel panel;

  VatReturnsLoadCallback(VatReturnsPanel returnsPanel) {
    super();
    panel = returnsPanel;
  }

  protected void onReturnsLoaded(List list) {
    // returnsList is null only before the first load. showReturns sets it, so every later call
    // takes the else branch.
    if (panel.returnsList == null) {
      AppLogger.log("Returns: " + list, EventType.HMRC_RETURNS_LOADED);
      panel.showReturns(results, list);
    } else {
      results.notifyStateChanged(list);
    }
  }

  @Override
  protected void onResult(Object result) {
    onReturnsLoaded((List) result);
  }
}
