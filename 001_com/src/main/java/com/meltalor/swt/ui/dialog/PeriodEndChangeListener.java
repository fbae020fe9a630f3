/*
 * When the end date field notifies a change, copies the field's own text rather than the notified
 * value into the selection's end and refreshes the dialog. A non-String value fails the cast in
 * stateChanged.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class PeriodEndChangeListener implements StateListener
{
	final ReportOptionsDialog2 dialog;


	PeriodEndChangeListener(ReportOptionsDialog2 dialog)
	{
		this.dialog = dialog;
	}

	public void onPeriodEndChanged(String newDate)
	{
		dialog.periodSelection.setToText(dialog.periodEndField.getDateText());
		dialog.refresh();
	}

	@Override
	public void stateChanged(Object value)
	{
		onPeriodEndChanged((String) value);
	}

}
