/*
 * Turns a click on a link anchor into a VatReportAction by matching the event text against each
 * action's label and passing the first match to the handler; unmatched text is ignored.
 */
package com.meltalor.swt.ui.dialog;

import java.util.function.Consumer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class LinkSelectionAdapter extends SelectionAdapter {
	final Consumer handler;
	
	LinkSelectionAdapter(Consumer handler) {
		this.handler = handler;
	}
	
	@Override
	public void widgetSelected(SelectionEvent ev) {
		for(VatReportAction action : VatReportAction.copyValues()) {
			if(action.label.equals(ev.text)) {
				handler.accept(action);
				return;
			}
		}
	}
}
