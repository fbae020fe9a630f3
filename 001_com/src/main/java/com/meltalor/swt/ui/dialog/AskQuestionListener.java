/*
 * Selection listener that opens the URL from UrlConstants.getAskQuestionUrl() through
 * SwtUiUtils.openUrl, using the billing details dialog's shell as parent.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.UrlConstants;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.swt.ui.SwtUiUtils;

class AskQuestionListener extends SelectionAdapter {
	final BillingDetailsDialog dialog;

	AskQuestionListener(BillingDetailsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		SwtUiUtils.openUrl(dialog.getShell(), UrlConstants.getAskQuestionUrl());
	}
}
