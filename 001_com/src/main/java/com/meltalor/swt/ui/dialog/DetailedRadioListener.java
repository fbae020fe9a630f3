/*
 * Turns the draft view on when the Detailed radio becomes selected; SWT also sends this event when
 * a radio is deselected, so the check ignores that case.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DetailedRadioListener extends SelectionAdapter {
	
	final ReportTypePage page;

	DetailedRadioListener(ReportTypePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		if (page.wizard.detailedButton.getSelection())
			page.wizard.itsaUpdate.setShowDraft(true);
	}

}
