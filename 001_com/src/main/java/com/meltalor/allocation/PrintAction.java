package com.meltalor.allocation;

import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ReportBase;

/**
 * Print action variant that sends the finished report to PrintSettingsModel.print with the
 * editor's context.
 */
class PrintAction extends PrintActionItem {

	final DocumentEditor owner;
	
	PrintAction(DocumentEditor editor, OutputFormat format, boolean showProgress) {
		super(editor, format, showProgress);
		this.owner = editor;
	}

	@Override
	public void setPrintable(ReportBase report) {
		PrintSettingsModel.print(owner.context, report);
	}

}
