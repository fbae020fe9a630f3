/*
 * Repeating-schedule action tied to the document editor. Its schedule template is read from, and
 * written back to, the editor's taxDetails field, and it uses the editor's presenter settings as
 * its context. It is enabled only while the editor's isInvoiceType returns true.
 */
package com.meltalor.allocation;

import com.meltalor.business.Schedule;
import com.meltalor.ui.ContextSettings;
import com.meltalor.h.actions.RepeatingScheduleAction;

class DocumentSettingsAdapter extends RepeatingScheduleAction {

	DocumentSettingsAdapter(DocumentEditor editor, DocumentType2 options) {
		super(options);
		outer = editor;
	}

	@Override
	public boolean isEnabled() {
		return outer.isInvoiceType();
	}

	@Override
	protected void setDefaults(Schedule schedule) {
		outer.taxDetails = schedule;
	}

	@Override
	protected Schedule getTemplate() {
		return outer.taxDetails;
	}

	@Override
	protected ContextSettings getContext() {
		return outer.context.presenters;
	}

	final DocumentEditor outer;

}
