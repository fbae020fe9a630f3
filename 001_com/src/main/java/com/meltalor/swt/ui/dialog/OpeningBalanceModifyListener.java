/*
 * On each change to the opening balance field, passes the raw text to setOpeningBalanceText and
 * then refreshes the dialog through updateFields. The focus listener later calls
 * resetOpeningBalance when the field is left.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Passes the opening balance text to the model as it is typed, then shows the new status and
 * current balance.
 */
class OpeningBalanceModifyListener implements ModifyListener {

	final AccountDialog2 dialog;

	OpeningBalanceModifyListener(AccountDialog2 dialog) {
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent e) {
		dialog.account.setOpeningBalanceText(dialog.openingBalanceText.getText());
		dialog.updateFields();
	}

}
