/*
 * Prints or exports the transaction list. Each run asks the owner for a fresh list report and
 * passes it to the export handler registered in the host's extras under this action's format.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.ReportBase;

class PrintExportAction
	extends BaseAction {

	final OutputFormat format;
	final TransactionContextMenu owner;

	PrintExportAction(TransactionContextMenu owner, String title, OutputFormat format) {
		super(title);
		this.owner = owner;
		this.format = format;
	}

	@Override
	protected void execute() {
		ReportBase reportBase = owner.createListReport();
		ExportHandler exportHandler = (ExportHandler) owner.host.extras.get(format);
		exportHandler.export(reportBase);
	}

}
