/*
 * Sets the editor to mode 2 and refreshes the dialog when the current-year radio button is chosen.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CurrentYearSelectionListener extends SelectionAdapter {

  final FinancialYearDialog owner;

  CurrentYearSelectionListener(FinancialYearDialog adaptee) {
    this.owner = adaptee;
  }

  @Override
  public void widgetSelected(SelectionEvent selectionEvent) {
    // Skips the event SWT also sends to a radio button that is losing its selection.
    if (owner.currentYearButton.getSelection()) {
      owner.editor.setMode(2);
      owner.updateControls();
    }
  }
}
