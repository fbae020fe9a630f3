package com.meltalor.swt.ui.listing;

import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * EraseItem handler that paints row backgrounds itself. Selected rows use the system color at
 * SwtUiUtils.selectionBackground and all other rows the list background. Checked selected rows also get
 * a system foreground, and unchecked ones cream.
 */
class CustomDrawListener implements Listener {
  final TransactionTable owner;

  CustomDrawListener(TransactionTable transactionTable) {
    this.owner = transactionTable;
  }

  @Override
  public void handleEvent(Event event) {
    TableItem item = (TableItem) event.item;
    boolean selected = ((event.detail & SWT.SELECTED) != 0);
    int background = selected ? SwtUiUtils.selectionBackground : SWT.COLOR_LIST_BACKGROUND;

    Device device = event.gc.getDevice();
    event.gc.setBackground(device.getSystemColor(background));
    event.gc.fillRectangle(event.x, event.y, event.width, event.height);
    if (selected) {
      Color foreground = (item.getChecked()) ? device.getSystemColor(SwtUiUtils.selectionForeground)
          : owner.creamColor;
      event.gc.setForeground(foreground);
    }
    // Clearing these bits stops the native selection and focus painting from covering the
    // background drawn above.
    event.detail &= ~SWT.SELECTED;
    event.detail &= ~SWT.FOCUSED;
  }
}
