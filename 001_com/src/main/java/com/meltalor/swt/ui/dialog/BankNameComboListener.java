/*
 * Selection listener that copies the BankSelectDialog's combo text into the bankSelection's bank
 * name.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Both plain and default selection copy the combo text into bank, so either event updates it the
 * same way.
 */
class BankNameComboListener implements SelectionListener {
  
  final BankSelectDialog dialog;
  
  BankNameComboListener(BankSelectDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void widgetSelected(SelectionEvent e) {
    // The combo's text is read, not its selection index, so text typed into the combo passes
    // through as well.
    dialog.bankSelection.setBankName(dialog.bankNameCombo.getText());
  }
  
  @Override
  public void widgetDefaultSelected(SelectionEvent e) {
    dialog.bankSelection.setBankName(dialog.bankNameCombo.getText());
  }
  
}
