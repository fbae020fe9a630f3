package com.meltalor.swt.ui.dialog;

import com.meltalor.core.model.AccountRow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Sets the paint colour for a row from its status and stops the native selection and focus look.
 */
class RowPaintListener implements Listener {
  
  final AccountListDialog owner;
  
  RowPaintListener(AccountListDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public void handleEvent(Event e) {
    TableItem item = (TableItem)e.item;
    // The row is found by the item's position in rowItems, so rowItems must keep the same order as
    // model.rows(). An item missing from rowItems gives -1.
    int idx = owner.rowItems.indexOf(item);
    AccountRow row = owner.model.rows().get(idx);
    Device device = e.gc.getDevice();
    e.gc.setForeground(device.getSystemColor(owner.statusColorFor(row)));

    // Clear the selected and focused state flags so the native selection
    // and focus drawing is skipped for this row.
    e.detail &= ~SWT.SELECTED;
    e.detail &= ~SWT.FOCUSED;
  }
  
}
