/*
 * Mirrors the group-expenses checkbox into the update's group expenses flag: each toggle writes
 * the box's current state, so unchecking sets it false again.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class GroupExpensesListener extends SelectionAdapter {
	
	final ConsolidatedExpensesPage page;

	GroupExpensesListener(ConsolidatedExpensesPage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		page.wizard.itsaUpdate.setGroupExpenses(page.wizard.groupExpensesButton.getSelection());
	}

}
