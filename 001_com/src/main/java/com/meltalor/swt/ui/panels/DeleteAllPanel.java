/*
 * Header panel showing a user activity model's change records in a table built by
 * ListTableFactory, with one toolbar button for the model's delete-all-commands action.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.home.UserActivityPanel;

import org.eclipse.swt.widgets.Composite;

public class DeleteAllPanel extends HeaderPanel {

  public DeleteAllPanel(final Composite parent, final UserActivityPanel model) {
    super(parent, model.title, false, true);

    ListTableFactory.populateTable(this.body, model, model.getUserChanges());

    SwtUiUtils.addGradientToolItem(this.toolBar, model.getActions().get(MenuAction.DELETE_ALL_COMMANDS));
  }

}
