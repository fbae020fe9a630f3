/*
 * Copies each new value of the report dialog's date field into the options' criteria. The state
 * object must be a String.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class DateChangeListener2 implements StateListener {
	private final ReportOptionsDialog3 owner;

	DateChangeListener2(ReportOptionsDialog3 owner) {
		this.owner = owner;
	}

	public void onDateChanged(String newDate) {
		this.owner.options.setCriteria(newDate);
	}

	@Override
	public void stateChanged(Object obj) {
		onDateChanged((String) obj);
	}
}
