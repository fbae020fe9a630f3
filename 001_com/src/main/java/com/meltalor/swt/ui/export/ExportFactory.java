/*
 * Adds the PDF format to ExportJob's save flow. The constructor registers the PDF file filter.
 * saveDocument renders the report through a font measurer and writes the result to the stream.
 * isExportable lets reports of a single page width through and asks the user about wider ones.
 */
package com.meltalor.swt.ui.export;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.h.receipt.ExportStatus;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.report.ReportFont;
import com.meltalor.report.backend.FontMetricsAdapter;
import com.meltalor.report.backend.ReportExporter;
import com.meltalor.ui.ContextRegistry;

import java.io.FileOutputStream;

/**
 * Saves a report as a PDF file, offering to open it afterwards.
 */
public abstract class ExportFactory extends ExportJob {

	public ExportFactory(ContextRegistry dialogs) {
		super(dialogs, "Adobe Acrobat Document (*.pdf)", "*.pdf", true);
	}

	/**
	 * A font that could not be loaded is noted in the status, so the user hears of it.
	 */
	@Override
	protected void saveDocument(ReportBase report, FileOutputStream os, ExportStatus stats) {
		Log.info("Saving as PDF");
		FontMetricsAdapter measurer = new FontMetricsAdapter();
		ReportExporter.export(os, report.render(measurer));
		// The measurer's last font is read only after render has gone through the whole report;
		// when it is null, nothing is added to the status.
		ReportFont font = measurer.getLastFont();
		if (font != null)
			stats.addFont(font.familyName);
	}

	/**
	 * A list with more columns than a page takes goes ahead only when the user agrees.
	 */
	@Override
	protected boolean isExportable(ReportBase report) {
		if (!report.isMultiPage())
			return true;
		// Cancel returns false, which stops the export; OK returns true and the export goes ahead.
		return dialogs.askOkCancel(AppConstants.APP_NAME + " can only export the first " + 7
				+ " columns of this list to PDF. Consider exporting to a spreadsheet instead.", "PDF Restriction");
	}
}
