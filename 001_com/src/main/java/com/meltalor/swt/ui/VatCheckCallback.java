/*
 * Handles a loaded BusinessFile. Unless skipVatCheck is set, it asks hasEuServiceSale about the
 * first account id and shows an information box when that returns true. It then opens the store
 * with true in either case.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.business.BusinessFile;
import com.meltalor.ui.ResultHandler;

import org.eclipse.swt.SWT;

class VatCheckCallback extends ResultHandler {
	final boolean skipVatCheck;
	final long[] accountIds;
	final WelcomeWindow dialog;

	VatCheckCallback(WelcomeWindow dialog, boolean skipVatCheck, long[] accountIds) {
		this.dialog = dialog;
		this.skipVatCheck = skipVatCheck;
		this.accountIds = accountIds;
	}

	public void onDataLoaded(BusinessFile data) {
		// The && short-circuits, so accountIds is read only when the check is not skipped; then an
		// empty array throws ArrayIndexOutOfBoundsException. Only the first id is checked.
		if (!skipVatCheck && WelcomeWindow.hasEuServiceSale(dialog, accountIds[0], data)) {
			MessageDialogs.showMessageBox(dialog.getShell(), "EU VAT Details", "Your data file contains EU VAT that may need to be reclaimed.  Please contact " + AppConstants.APP_NAME + " customer support for details.", SWT.ICON_INFORMATION | SWT.OK);
		}
		WelcomeWindow.openStore(dialog, data, true);
	}

	public void handleResult(Object result) {
		onDataLoaded((BusinessFile) result);
	}
}
