/*
 * Turns the draft view off when Summary becomes selected; deselection events from the same radio
 * fail the check and are ignored.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SummaryRadioListener extends SelectionAdapter {
	
	final ReportTypePage page;

	SummaryRadioListener(ReportTypePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		if (page.wizard.summaryButton.getSelection())
			page.wizard.itsaUpdate.setShowDraft(false);
	}

}
