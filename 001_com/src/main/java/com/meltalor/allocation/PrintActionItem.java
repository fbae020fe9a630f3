/*
 * Output action for the document editor: email, print, print preview or PDF export. Running it has
 * the editor open its dialog with a PrintDocumentCallback. That callback builds a report and
 * passes it back to setPrintable, where the export handler registered for this output format
 * exports it.
 */
package com.meltalor.allocation;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.ReportBase;

import org.apache.commons.lang.Validate;

class PrintActionItem extends BaseAction {

	@Override
	public String getName() {
		// The flag adds an ellipsis only to Email and Print; Print Preview and Export to PDF
		// always carry one. Any other format throws.
		switch (type) {
		case EMAIL:
			return showTitleSuffix ? "Email..." : "Email";
		case PRINT:
			return showTitleSuffix ? "Print..." : "Print";
		case PRINT_PREVIEW:
			return "Print Preview...";
		case EXPORT_TO_PDF:
			return "Export to PDF...";
		default:
			throw new RuntimeException("Unknown: " + type);
		}
	}

	public PrintActionItem(DocumentEditor editor, OutputFormat type,
			boolean showTitleSuffix) {
		super("");
		// A null type is rejected here because the name, icon and handler lookup all depend on it.
		Validate.notNull(type);
		outer = editor;
		this.type = type;
		this.showTitleSuffix = showTitleSuffix;
	}

	@Override
	public IconFile getNormalState() {
		return type.icon;
	}

	@Override
	protected void execute() {
		outer.openDialog(new PrintDocumentCallback(this));
	}

	public void setPrintable(ReportBase report) {
		((ExportHandler) outer.context.exportHandlers.get(type)).export(report);
	}

	/**
	 * PrintDocumentCallback also reads this flag to choose a delivery-note report instead of an
	 * invoice report.
	 */
	boolean showTitleSuffix;
	private final OutputFormat type;
	final DocumentEditor outer;

}
