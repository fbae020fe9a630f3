/*
 * SetData handler for the virtual file table. It fills an item from the import row at the same
 * index, with a formatted date, the description and a signed amount, highlights the CURRENT row,
 * and applies the dialog's status colour and image.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import com.meltalor.ui.Formats;
import com.meltalor.allocation.ImportRow;
import com.meltalor.allocation.ImportStatus;

class TransactionItemListener implements Listener {
	final ImportFileDialog dialog;

	TransactionItemListener(ImportFileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleEvent(Event event) {
		final TableItem item = (TableItem) event.item;
		// event.index is the row position, so the item count set in updateView must match the size
		// of the row list.
		final ImportRow row = (ImportRow) dialog.importSession.getRows().get(event.index);
		item.setText(1, Formats.formatDate(row.transaction.date));
		item.setText(2, row.transaction.description);
		item.setText(3, Formats.formatSignedAmount(row.transaction.amount));
		if(row.status == ImportStatus.CURRENT)
			item.setBackground(dialog.highlightColor);
		item.setForeground(event.display.getSystemColor(dialog.rowColorId(row)));
		item.setImage(dialog.rowImage(row));
	}
}
