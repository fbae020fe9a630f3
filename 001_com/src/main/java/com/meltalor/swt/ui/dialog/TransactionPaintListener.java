/*
 * EraseItem handler for the file table. It sets the row's status colour as the foreground and
 * clears the SELECTED and FOCUSED bits, so the native selection highlight is not drawn over rows.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import com.meltalor.allocation.ImportRow;

class TransactionPaintListener implements Listener {
	final ImportFileDialog dialog;

	TransactionPaintListener(ImportFileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(Event event) {
		final TableItem item = (TableItem) event.item;
		// The row is looked up by the item's position in the table.
		final int index = dialog.transactionTable.indexOf(item);
		final ImportRow row = (ImportRow) dialog.importSession.getRows().get(index);
		final Device device = event.gc.getDevice();
		event.gc.setForeground(device.getSystemColor(dialog.rowColorId(row)));
		event.detail &= ~SWT.SELECTED;
		event.detail &= ~SWT.FOCUSED;
	}
}
