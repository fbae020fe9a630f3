/*
 * Passes a changed setting from a report's configuration picker back to the reports panel. It
 * first fires the new value for that report, then has the panel update its selection.
 */
package com.meltalor.h.home;

import com.meltalor.util.StateListener;

class ConfigureCallback implements StateListener {
	final ConfigureReportAction action;
	final Report item;
	ConfigureCallback(ConfigureReportAction action, Report item) {
		this.action = action;
		this.item = item;
	}
	@Override
	public void stateChanged(Object selector) {
		action.owner.fireSelection(item, selector);
		action.owner.updateSelection();
	}
}
