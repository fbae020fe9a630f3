/*
 * Keeps the contact model's selection in step with the table and turns a default selection, such
 * as a double-click, into the Edit command.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.TableSelections;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ContactListSelectionListener implements SelectionListener {
  final com.meltalor.h.home.ContactListPanel listPanel;
  final ContactListPanel panel;

  ContactListSelectionListener(final ContactListPanel panel, final com.meltalor.h.home.ContactListPanel listPanel) {
    this.panel = panel;
    this.listPanel = listPanel;
  }

  @Override
  public void widgetSelected(final SelectionEvent e) {
    // Each selection change replaces the model's selected items with the items that
    // TableSelections maps from the table's selection indices.
    this.panel.model.setSelectedItems(TableSelections.toItems(this.panel.table.getSelectionIndices()));
  }

  @Override
  public void widgetDefaultSelected(final SelectionEvent e) {


    BaseAction editCommand = this.listPanel.getActions().get(MenuAction.EDIT);

    // Edit runs only while it is enabled, and it must be present in the action map.
    if(editCommand.isEnabled()) {
      editCommand.perform();
    }
  }
}
