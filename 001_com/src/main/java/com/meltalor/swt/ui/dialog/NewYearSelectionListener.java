/*
 * Sets the editor to mode 1 and refreshes the dialog when the new-year radio button is chosen.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NewYearSelectionListener extends SelectionAdapter {

  final FinancialYearDialog owner;

  NewYearSelectionListener(FinancialYearDialog adaptee) {
    this.owner = adaptee;
  }

  @Override
  public void widgetSelected(SelectionEvent selectionEvent) {
    // Skips the event SWT also sends to a radio button that is losing its selection.
    if (owner.newYearButton.getSelection()) {
      owner.editor.setMode(1);
      owner.updateControls();
    }
  }
}
