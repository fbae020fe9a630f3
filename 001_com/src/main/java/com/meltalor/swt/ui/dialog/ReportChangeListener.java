package com.meltalor.swt.ui.dialog;

import com.meltalor.report.PageRectangle;
import com.meltalor.util.StateListener;

/**
 * Redraws the dialog when the template clipboard reports a change. The new state must be a
 * PageRectangle or null, or the cast throws.
 */
class ReportChangeListener implements StateListener{

	private final PageTemplateDialog dialog;

	ReportChangeListener(PageTemplateDialog dialog) {
		this.dialog = dialog;
	}

	public void onReportChanged(PageRectangle updatedBounds) {
		this.dialog.updateFromReport(updatedBounds);
	}

	@Override
	public void stateChanged(Object newState) {
		onReportChanged((PageRectangle)newState);
	}
}
