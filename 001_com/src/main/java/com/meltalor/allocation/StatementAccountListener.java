/*
 * Save callback that hands the saved contact to its StatementAction so the statement is built and
 * output for that contact.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.ui.ResultHandler;

class StatementAccountListener extends ResultHandler {

  final StatementAction action;

  StatementAccountListener(StatementAction action) {
    super();
    this.action = action;
  }

  public void onContactSelected(Contact2 contact) {
    action.performFor(contact);
  }

  @Override
  public void handleResult(Object result) {
    onContactSelected((Contact2) result);
  }
}
