package com.meltalor.allocation;

import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ReportBase;

/**
 * Print action variant that hands the finished report to EmailComposer.create instead of the
 * default handling.
 */
class PdfAction extends PrintActionItem {

	final DocumentEditor owner;
	
	PdfAction(DocumentEditor editor, OutputFormat format, boolean showProgress) {
		super(editor, format, showProgress);
		this.owner = editor;
	}

	@Override
	public void setPrintable(ReportBase report) {
		EmailComposer.create(owner.context, owner.context.session, report);
		
	}

}
