/*
 * Fills rows of the virtual contact table on demand. For each SWT.SetData event it looks up the
 * matching visible contact item and sets the type icon, the text of every column, and a dimmed
 * foreground for inactive contacts.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.ContactColumn;
import com.meltalor.ui.ContactListItem;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class TableRowPainter implements Listener {
  final Composite parent;
  final Color inactiveForeground;
  final ContactListPanel panel;

  TableRowPainter(final ContactListPanel panel, final Composite parent, final Color inactiveForeground) {
    this.panel = panel;
    this.parent = parent;
    this.inactiveForeground = inactiveForeground;
  }

  @Override
  public void handleEvent(final Event e) {
    TableItem row = (TableItem) e.item;

    // The row's index in the table is used as the index into the model's visible items, which
    // refresh keeps aligned by setting the item count to their number.
    int index = this.panel.table.indexOf(row);
    ContactListItem item = (ContactListItem) this.panel.model.getVisibleItems().get(index);

    ImageDescriptor image = SwtUiUtils.iconDescriptor(item.getDisplayType());

    ResourceManager reg = JFaceResources.getResources(this.parent.getDisplay());

    // Icons come from the display's JFace resource manager, which owns them; a missing icon gives
    // a default image.
    row.setImage(reg.createImageWithDefault(image));

    for(int i = 0; i < this.panel.model.getColumns().size(); i++) {

      ContactColumn column = (ContactColumn) this.panel.model.getColumns().get(i);

      // Column i of the row shows the item formatted for column i of the model, passed through
      // markLineBreaks.
      row.setText(i, SwtUiUtils.markLineBreaks(item.formatFor(column)));

      row.setForeground(item.isInactive() ? this.inactiveForeground : this.panel.table.getForeground());
    }
  }
}
