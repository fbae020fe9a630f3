package com.meltalor.ui.navigation;

import com.meltalor.business.Action2;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.ui.dialog.DocumentDetails;
import com.meltalor.util.ChangeSource;

/**
 * Opens a details dialog for the selected activity entry.
 */
class ViewUserActivityAction extends SelectionAction {
  ViewUserActivityAction(UserActivityPanel panel, String name, ChangeSource selection) {
    super(name, selection);
    parent = panel;
  }

  public void openDetails(Action2 action) {
    DocumentDetails details = new DocumentDetails(action);
    parent.parent.dialogs.get(DocumentDetails.class).accept(details);
  }

  @Override
  protected Action2 selectedValue() {
    // List items must be Action2, or this cast throws ClassCastException.
    return (Action2) parent.accounts.getSelectedItem();
  }

  final UserActivityPanel parent;

  @Override
  public void performOn(Object item) {
    openDetails((Action2) item);
  }
}
