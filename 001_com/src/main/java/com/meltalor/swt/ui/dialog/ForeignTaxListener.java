/*
 * Mirrors the foreign tax checkbox into the update's credit relief flag: each toggle writes the
 * box's current selection, true or false.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ForeignTaxListener extends SelectionAdapter {
	
	final ConsolidatedExpensesPage page;

	ForeignTaxListener(ConsolidatedExpensesPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		page.wizard.itsaUpdate.setForeignTaxCreditRelief(page.wizard.foreignTaxButton.getSelection());
	}

}
