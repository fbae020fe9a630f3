/*
 * Copies the account table's selected row index straight into the import session's type selector,
 * so both lists must list their entries in the same order.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Makes the transaction type chosen in the list the current rows' type.
 */
class BankTableListener extends SelectionAdapter {
	final ImportFileDialog dialog;

	BankTableListener(ImportFileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// With no row selected the table reports -1, which is passed on unchanged.
		dialog.importSession.typeSelector.setSelectedIndex(dialog.accountTable.getSelectionIndex());
	}
}
