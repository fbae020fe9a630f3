package com.meltalor.swt.ui.dialog;

import com.meltalor.report.Rect;
import com.meltalor.util.StateListener;

/**
 * Redraws the dialog when the template clipboard reports a change. The new state must be a
 * Rect or null, or the cast throws.
 */
class ReportChangeListener implements StateListener{

	private final PageTemplateDialog dialog;

	ReportChangeListener(PageTemplateDialog dialog) {
		this.dialog = dialog;
	}

	public void onReportChanged(Rect updatedBounds) {
		this.dialog.updateFromReport(updatedBounds);
	}

	@Override
	public void stateChanged(Object newState) {
		onReportChanged((Rect)newState);
	}
}
