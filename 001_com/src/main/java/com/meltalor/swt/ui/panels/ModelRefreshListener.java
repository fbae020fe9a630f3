/*
 * Forwards every state notice to ContactListPanel.refresh, whatever its source, so any change of
 * the model this is added to redraws the table.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.util.StateListener;

/**
 * Refreshes the contact table on a selection or column change of its model.
 */
class ModelRefreshListener implements StateListener {
  final ContactListPanel panel;

  ModelRefreshListener(final ContactListPanel panel) {
    this.panel = panel;
  }

  @Override
  public void stateChanged(final Object source) {
    this.panel.refresh();
  }
}
