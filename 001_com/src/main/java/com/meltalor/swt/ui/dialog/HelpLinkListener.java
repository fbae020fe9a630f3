/*
 * When the link in the export dialog's description is clicked, opens the CSV-import help topic
 * through SwtUiUtils.openUrl, with the dialog's shell as parent.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.UrlConstants;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class HelpLinkListener extends SelectionAdapter {
	final ExportDialog dialog;

	HelpLinkListener(ExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override public void widgetSelected(SelectionEvent arg0) {
		SwtUiUtils.openUrl(dialog.getShell(),
				UrlConstants.getHelpTopicImportCsvData());
	}
}
