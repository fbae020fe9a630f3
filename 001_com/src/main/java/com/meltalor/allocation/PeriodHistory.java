/*
 * Lists period presets by name for the editor; when the selection becomes any preset except the
 * editor's sentinel, the editor's rows are reloaded from that preset.
 */
package com.meltalor.allocation;

import com.meltalor.business.report.PeriodRange;

class PeriodHistory extends TypeSelector {

	final PeriodEditor owner;

	PeriodHistory(PeriodEditor owner) {
		this.owner = owner;
	}

	protected String getSetName(PeriodRange o) {
		return o.name;
	}
	
	@Override
	protected void onSelectionChanged() {
		PeriodRange set = (PeriodRange) getSelectedItem();
		if (set != owner.emptyPeriodSet) {
			owner.loadPeriods(set);
		}
	}

	@Override
	protected String formatItem(Object item) {
		return getSetName((PeriodRange) item);
	}
}
