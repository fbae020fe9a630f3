/*
 * Sets the editor to mode 0 and refreshes the dialog when the leave-unchanged radio button is
 * chosen.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class UnchangedSelectionListener extends SelectionAdapter {

  final FinancialYearDialog owner;

  UnchangedSelectionListener(FinancialYearDialog adaptee) {
    this.owner = adaptee;
  }

  @Override
  public void widgetSelected(SelectionEvent selectionEvent) {
    // Skips the event SWT also sends to a radio button that is losing its selection.
    if (owner.unchangedButton.getSelection()) {
      owner.editor.setMode(0);
      owner.updateControls();
    }
  }
}
