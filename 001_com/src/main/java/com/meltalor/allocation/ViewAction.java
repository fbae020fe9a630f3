/*
 * Result action variant that sends the saved document's report to PrintSettingsModel.printReport
 * with the editor's session instead of exporting it.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ReportBase;

class ViewAction extends ResultAction {

	final PaymentEditor editor;

	ViewAction(final PaymentEditor owner, final String label, final OutputFormat format) {
		super(owner, label, format);
		this.editor = owner;
	}

	@Override
	protected void applyResult(final ReportBase w) {
		PrintSettingsModel.printReport(this.editor.session, w);
	}
}
