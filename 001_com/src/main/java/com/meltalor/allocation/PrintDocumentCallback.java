package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.ui.ResultHandler;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.ui.transactions.DeliveryNoteSelection;

/**
 * Receives the chosen document, loads its lines into the editor, then hands a report to the
 * action's export handler.
 */
class PrintDocumentCallback extends ResultHandler {

	PrintDocumentCallback(PrintActionItem action) {
		owner = action;
	}

	public void onDocumentReady(Invoice2 document) {
		// Lines are loaded into the editor before the report is built.
		// The editor goes on editing the saved document, so a later save updates it.
		DocumentEditor.recordForeignDocument(owner.outer, document);
		// showTitleSuffix selects the delivery note report. Otherwise an invoice report is built.
		InvoiceReport report = owner.showTitleSuffix ? new DeliveryNoteSelection(document,
				owner.outer.context.workspace) : new InvoiceReport(document,
				owner.outer.context.workspace);
		owner.setPrintable(report);
	}

	@Override
	public void handleResult(Object value) {
		// Any result that is not a TradeDocument throws ClassCastException.
		onDocumentReady((Invoice2) value);
	}

	final PrintActionItem owner;

}
