/*
 * Refreshes the job dialog's table on every presenter state change, ignoring the new value passed
 * in.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class StateChangeListener2 implements StateListener {
	
	final JobDepartmentDialog dialog;
		
	StateChangeListener2(JobDepartmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(Object newValue) {
		dialog.refreshTable();
	}

}
