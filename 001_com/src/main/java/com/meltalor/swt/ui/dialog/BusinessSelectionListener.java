package com.meltalor.swt.ui.dialog;

import com.meltalor.business.Band;
import com.meltalor.report.PageNumber;
import com.meltalor.util.StateListener;

/**
 * Assigns the band chosen in the logo dialog to the placeholder, then closes that dialog. The
 * state must be a Band or null, or the cast throws.
 */
class BusinessSelectionListener implements StateListener{

	private final TemplateActionHandler handler;
	private final PageNumber report;
	private final BusinessLogoDialog dialog3;

	BusinessSelectionListener(TemplateActionHandler handler, PageNumber report, BusinessLogoDialog dialog3) {
		this.handler = handler;
		this.report = report;
		this.dialog3 = dialog3;
	}

	public void onBusinessSelected(Band newState) {
		this.handler.dialog.template.assignBand(this.report, newState);
		this.dialog3.close();
	}

	@Override
	public void stateChanged(Object newState) {
		onBusinessSelected((Band)newState);
	}
}
