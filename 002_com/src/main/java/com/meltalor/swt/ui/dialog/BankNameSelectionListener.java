package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Both plain and default selection copy the combo text into bank, so either event updates it the
 * same way.
 */
class BankNameSelectionListener implements SelectionListener {
  
  final SelectBankDialog dialog;
  
  BankNameSelectionListener(SelectBankDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void widgetSelected(SelectionEvent e) {
    dialog.bank.setBankName(dialog.bankNameCombo.getText());
  }
  
  @Override
  public void widgetDefaultSelected(SelectionEvent e) {
    dialog.bank.setBankName(dialog.bankNameCombo.getText());
  }
  
}
