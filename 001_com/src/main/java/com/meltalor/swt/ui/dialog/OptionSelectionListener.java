/*
 * Stores one aging-group choice in the report options when its radio button is selected. Each
 * radio button gets its own listener bound to one option.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.report.AgingGroup;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OptionSelectionListener extends SelectionAdapter {
	final ReportOptionsDialog3 owner;
	final AgingGroup option;

	OptionSelectionListener(ReportOptionsDialog3 owner, AgingGroup option) {
		this.owner = owner;
		this.option = option;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		this.owner.options.setGroupBy(this.option);
	}
}
