/*
 * Selection action that opens a DocumentDetails dialog for the selected user activity entry. The
 * entry is read from the panel's list and cast to DocumentAction.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.DocumentAction;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.ui.dialog.DocumentDetails;
import com.meltalor.util.ChangeSource;

class ViewUserActivityAction extends SelectionAction {
  ViewUserActivityAction(UserActivityPanel panel, String name, ChangeSource selection) {
    super(name, selection);
    parent = panel;
  }

  public void openDetails(DocumentAction action) {
    DocumentDetails details = new DocumentDetails(action);
    // A new DocumentDetails is built for each call and handed to the registry's DocumentDetails
    // consumer.
    parent.parent.dialogs.get(DocumentDetails.class).accept(details);
  }

  @Override
  protected DocumentAction selectedValue() {
    // A selected item of any other type throws ClassCastException here.
    return (DocumentAction) parent.accounts.getSelectedItem();
  }

  final UserActivityPanel parent;

  @Override
  public void performOn(Object item) {
    openDetails((DocumentAction) item);
  }
}
