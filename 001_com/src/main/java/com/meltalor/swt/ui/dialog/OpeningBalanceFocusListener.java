/*
 * On leaving the field, calls the account's resetOpeningBalance and then updateFields, so the
 * field and status shown reflect whatever the model now holds.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * On leaving the opening balance, the model rewrites it in its amount form.
 */
class OpeningBalanceFocusListener extends FocusAdapter {

	final AccountDialog2 dialog;

	OpeningBalanceFocusListener(AccountDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusLost(FocusEvent e) {
		dialog.account.resetOpeningBalance();
		dialog.updateFields();
	}

}
