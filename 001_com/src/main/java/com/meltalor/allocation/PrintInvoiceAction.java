package com.meltalor.allocation;

import com.meltalor.Log;
import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ReportBase;

/**
 * Print action variant that keeps the inherited report handling, then writes a log line and
 * reports an INVOICE_SENT event.
 */
class PrintInvoiceAction extends PrintActionItem {

	final DocumentEditor owner;
	
	PrintInvoiceAction(DocumentEditor editor, OutputFormat format, boolean showProgress) {
		super(editor, format, showProgress);
		this.owner = editor;
	}

	@Override
	public void setPrintable(ReportBase report) {
		// The inherited handling runs first, so the event is reported only if it returns without
		// throwing.
		super.setPrintable(report);
		Log.info("Inside getPrintAction on InvoiceDialogModel");
		EventReporter.report("", EventType.INVOICE_SENT);
	}

}
