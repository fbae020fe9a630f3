/*
 * Handles the dialog's selection list. A plain selection moves the model's selector to the chosen
 * index. A default selection focuses the first visible empty input, or submits when none is empty.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.smartcombo.SmartCombo;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

class DefaultSelectionValidator extends SelectionAdapter {
  
  final AccountListDialog owner;
  
  DefaultSelectionValidator(AccountListDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public void widgetSelected(SelectionEvent e) {
    // getSelectionIndex returns -1 when nothing is selected, and that value is passed on
    // unchanged.
    owner.model.selector
        .select(owner.selectionList.getSelectionIndex());
  }
  
  public void widgetDefaultSelected(SelectionEvent e) {
    focusFirstEmpty(owner.nameText, owner.bankCombo.getControl(),
        owner.dateCombo.getControl(),
        owner.amountCombo.getControl(),
        owner.currencyCombo.getControl(),
        owner.statusCombo.getControl());
  }
  
  /**
   * Controls are checked in argument order and hidden ones are skipped, so submit runs only when
   * every visible control has text.
   */
  private void focusFirstEmpty(Control... cs) {
    for (Control c : cs) {
      if (!c.isVisible()) continue;
      if (textOf(c).isEmpty()) {
        c.forceFocus();
        return;
      }
    }

    owner.submit();
  }
  
  /**
   * Each control must be a SmartCombo or a Text; any other type throws ClassCastException at the
   * cast.
   */
  private String textOf(Control c) {
    if (c instanceof SmartCombo) {
      return ((SmartCombo)c).getText();
    } else {
      return ((Text)c).getText();
    }
  }
  
}
