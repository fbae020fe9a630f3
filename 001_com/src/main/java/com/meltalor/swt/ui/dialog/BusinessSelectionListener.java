/*
 * Connects a logo dialog to the page template. When the dialog's saver reports a new state, the
 * chosen Band is assigned to the placeholder held here, and the logo dialog is then closed.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.Band;
import com.meltalor.report.PageNumber;
import com.meltalor.util.StateListener;

class BusinessSelectionListener implements StateListener{

	private final TemplateActionHandler handler;
	private final PageNumber placeholder;
	private final BusinessLogoDialog logoDialog;

	BusinessSelectionListener(TemplateActionHandler handler, PageNumber placeholder, BusinessLogoDialog logoDialog) {
		this.handler = handler;
		this.placeholder = placeholder;
		this.logoDialog = logoDialog;
	}

	public void onBusinessSelected(Band logo) {
		this.handler.dialog.template.assignBand(this.placeholder, logo);
		this.logoDialog.close();
	}

	@Override
	public void stateChanged(Object newState) {
		// The state must be a Band or null, or the cast throws before anything is assigned.
		onBusinessSelected((Band)newState);
	}
}
