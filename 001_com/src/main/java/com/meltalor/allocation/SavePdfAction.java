/*
 * Ties one EmailComposer to the session's PDF export, reading only the owner's report and PDF
 * name.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;

/**
 * The compose window's PDF link: shows the attachment's file name and, when run, saves the PDF
 * through the session's PDF export.
 */
public class SavePdfAction implements Runnable {

	final EmailComposer owner;

	SavePdfAction(EmailComposer owner) {
		this.owner = owner;
	}

	public String getLinkText() {
		// Example: a report file name "Invoice 12" gives the link text "Invoice 12.pdf".
		return owner.getPdfName();
	}

	/**
	 * The handler stored under EXPORT_TO_PDF is cast to ExportHandler, so anything else there
	 * throws ClassCastException.
	 */
	@Override
	public void run() {
		((ExportHandler) owner.context.extras.get(OutputFormat.EXPORT_TO_PDF)).export(owner.report);
	}
}
