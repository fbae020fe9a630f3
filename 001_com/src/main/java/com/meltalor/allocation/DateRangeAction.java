/*
 * A named rate entry that, when renamed, tells the editor's session about it.
 */
package com.meltalor.allocation;

import com.meltalor.business.TaxRate;
import com.meltalor.ui.Formats;

class DateRangeAction extends com.meltalor.ui.TaxRateList {

	final AllocationSession session;
	final LineItemEditor editor;

	DateRangeAction(LineItemEditor keySource, String identifier,
			AllocationSession session) {
		super(identifier);
		this.editor = keySource;
		this.session = session;
	}

	@Override
	protected void onNameChanged(String name, String newName) {
		// Lets the session add an entry when the last one has been filled, before the rename is
		// reported. The old and new names are each parsed into a rate before being passed to the
		// handler, and the change callback runs last.
		editor.session.addEntryIfLastFilled();
		TaxRate oldOption = Formats.parseRateOrNull(name);
		TaxRate newOption = Formats.parseRateOrNull(newName);
		editor.session.handler.onOptionChanged(oldOption, newOption);
		editor.session.onChanged.run();
	}

}
