/*
 * Toolbar action that opens the settings picker of the selected report. It is enabled only while
 * the base action allows it and the selected report is tabular. perform hands the report a
 * ConfigureCallback, so changes made in the picker flow back to the panel.
 */
package com.meltalor.h.home;

import com.meltalor.ui.IconFile;
import com.meltalor.ui.action.SourceAction;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.StateListener;

import org.apache.commons.lang.Validate;

class ConfigureReportAction extends SourceAction {
	final ReportsPanel owner;

	ConfigureReportAction(ReportsPanel owner, String defaultLabel, ChangeSource source) {
		super(defaultLabel, source);
		this.owner = owner;
	}
	@Override
	public IconFile getActionType() {
		return IconFile.EDIT_PARAMETERS;
	}
	@Override
	public IconFile getSecondaryType() {
		return IconFile.EDIT_PARAMETERS_DISABLED;
	}
	@Override
	public String getButtonText() {
		return "Configure";
	}
	@Override
	public boolean isEnabled() {
		return super.isEnabled()
			&& getSelectedItem().isTabular();
	}
	public void perform(Report report) {
		// Non-tabular reports have no picker, and Validate.isTrue throws IllegalArgumentException
		// for them.
		Validate.isTrue(report.isTabular());
		openConfigurator(report);
	}

	private void openConfigurator(final Report item) {
		StateListener callback = new ConfigureCallback(this, item);
		item.generate(owner.host.dispatcher, owner.business, callback);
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
