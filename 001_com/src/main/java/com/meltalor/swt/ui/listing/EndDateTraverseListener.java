/*
 * Sends the end date field's text to the model as the to-date when a Return traversal happens in
 * the field. Every other traversal, such as Tab, is left alone.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Return in the end field passes its text on to the model at once.
 */
class EndDateTraverseListener implements TraverseListener {
  final DateRangePanel panel;

  EndDateTraverseListener(DateRangePanel panel) {
    this.panel = panel;
  }

  public void keyTraversed(TraverseEvent e) {
    if (e.detail == SWT.TRAVERSE_RETURN)
      panel.viewModel.setToDateText(panel.endDateField.getText());
  }
}
