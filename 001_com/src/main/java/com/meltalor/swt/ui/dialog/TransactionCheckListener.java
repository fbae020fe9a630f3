/*
 * Mirrors checkbox toggles in the repeating-transactions table into the DueTransactionRow stored
 * as each item's data.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.DueTransactionRow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

class TransactionCheckListener extends SelectionAdapter {
	final RepeatingTransactionsDialog owner;

	TransactionCheckListener(RepeatingTransactionsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Selecting a row without toggling its checkbox does not carry SWT.CHECK in detail, so
		// such events change nothing.
		if (e.detail == SWT.CHECK) {
			TableItem item = (TableItem) e.item;
			DueTransactionRow row = (DueTransactionRow) item.getData();
			row.setEnabled(item.getChecked());
		}
	}
}
