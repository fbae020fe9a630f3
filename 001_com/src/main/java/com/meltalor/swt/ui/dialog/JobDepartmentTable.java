/*
 * Item list for the job dialog: a default selection on a row, such as a double-click, goes
 * straight to the dialog's okPressed with the same picker-mode handling as the OK button.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.SelectableList;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

class JobDepartmentTable extends ItemListTable {

	final JobDepartmentDialog dialog;
	
	JobDepartmentTable(JobDepartmentDialog dialog, Composite parent, SelectableList itemList) {
		super(parent, itemList);
		this.dialog = dialog;
	}

	@Override
	protected void onDefaultSelected(SelectionEvent e) {
		dialog.okPressed();
	}
	
}
