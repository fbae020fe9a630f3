/*
 * Calls HomePanel.refreshCompanyName on every state notice, whatever its source, so the shown
 * company name is read again after each change of the subject it listens to.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.util.StateListener;

/**
 * Shows the company name again whenever the home model's status changes.
 */
class StatusFeedListener implements StateListener {
  final HomePanel panel;

  StatusFeedListener(final HomePanel panel) {
    this.panel = panel;
  }

  @Override
  public void stateChanged(final Object source) {
    this.panel.refreshCompanyName();
  }
}
