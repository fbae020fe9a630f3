/*
 * Opens the ask-a-question web address through the shared message-dialog helper, with the billing
 * dialog's shell as parent. The handler keeps no state beyond the dialog reference.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.UrlConstants;
import com.meltalor.swt.ui.MessageDialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AskQuestionSelectionListener extends SelectionAdapter {
  
  final BillingDetailsDialog dialog;
  
  AskQuestionSelectionListener(BillingDetailsDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void widgetSelected(SelectionEvent e) {
    MessageDialogs.openUrl(dialog.getShell(), UrlConstants.getAskQuestionUrl());
  }
  
}
