/*
 * Refresh action for the reports panel. Performing it ignores the report passed in and asks the
 * panel to update its selection, and its button shows the same text as its label.
 */
package com.meltalor.h.home;

import com.meltalor.ui.IconFile;
import com.meltalor.ui.action.SourceAction;
import com.meltalor.util.ChangeSource;

class SubmitReportAction extends SourceAction {
	final ReportsPanel owner;

	SubmitReportAction(ReportsPanel owner, String defaultLabel, ChangeSource source) {
		super(defaultLabel, source);
		this.owner = owner;
	}

	@Override
	public IconFile getActionType() {
		return IconFile.REFRESH;
	}

	public void perform(Report item) {
		owner.updateSelection();
	}
	
	@Override
	public String getButtonText() {
		return getLabel();
	}

	@Override
	protected Report getSelectedItem() {
		return owner.selectedReport;
	}

	@Override
	public void perform(Object arg) {
		perform((Report) arg);
	}
}
