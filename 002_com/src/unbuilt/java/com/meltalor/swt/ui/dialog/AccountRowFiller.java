/*
 * Fills each virtual-table item on demand from the dialog's row model. Amount, description and
 * total go into columns 1 to 3, and the row's status chooses its colours and image.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.AmountFormat;
import com.meltalor.core.model.AccountRow;
import com.meltalor.core.model.RowStatus;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class AccountRowFiller implements Listener {
  
  final AccountListDialog owner;
  
  AccountRowFiller(AccountListDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public void handleEvent(Event e) {
    // Sets the text on VirtualLists before displaying them.
    TableItem item = (TableItem)e.item;
    // e.index is the item's position in the table, so table order must match the model's row
    // order.
    AccountRow row = owner.model.rows().get(e.index);
    item.setText(1, AmountFormat.format(row.entry.amount));
    item.setText(2, row.entry.description);
    item.setText(3, AmountFormat.format(row.entry.total));
    
    // Only the current row gets the highlight background; other rows keep the default.
    if (row.status == RowStatus.CURRENT) {
      item.setBackground(owner.highlightColor);
    }
    item.setForeground(e.display.getSystemColor(owner.statusColorFor(row)));

    item.setImage(owner.imageFor(row));
  }
  
}
