/*
 * Sends the start date field's text to the model as the from-date when a Return traversal happens
 * in the field. Every other traversal, such as Tab, is left alone.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Return in the start field passes its text on to the model at once.
 */
class StartDateTraverseListener implements TraverseListener {
  final DateRangePanel panel;

  StartDateTraverseListener(DateRangePanel panel) {
    this.panel = panel;
  }

  public void keyTraversed(TraverseEvent e) {
    if (e.detail == SWT.TRAVERSE_RETURN)
      panel.viewModel.setFromDateText(panel.startDateField.getText());
  }
}
