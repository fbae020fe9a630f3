/*
 * When the start date field notifies a change, copies the field's own text rather than the
 * notified value into the selection's start and refreshes the dialog. A non-String value fails the
 * cast in stateChanged.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class PeriodStartChangeListener implements StateListener
{
	final ReportOptionsDialog2 dialog;


	PeriodStartChangeListener(ReportOptionsDialog2 dialog)
	{
		this.dialog = dialog;
	}

	public void onPeriodStartChanged(String newDate)
	{
		dialog.periodSelection.setFromText(dialog.periodStartField.getDateText());
		dialog.refresh();
	}

	@Override
	public void stateChanged(Object value)
	{
		onPeriodStartChanged((String) value);
	}

}
