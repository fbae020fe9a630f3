/*
 * Runs the update's Excel export whenever the report page's Save to Excel link is selected; the
 * page keeps no export state itself.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveToExcelListener extends SelectionAdapter {

	final ReportTypePage page;

	SaveToExcelListener(ReportTypePage page) {
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		page.wizard.itsaUpdate.exportToXls();
	}

}
