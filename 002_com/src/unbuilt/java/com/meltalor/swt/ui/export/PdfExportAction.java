/*
 * Exports a report as a PDF file through the shared export flow, after asking the user to confirm
 * when the report has more columns than a PDF can show.
 */
package com.meltalor.swt.ui.export;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.report.ReportFont;
import com.meltalor.report.TextSource;
import com.meltalor.report.backend.FontMetricsAdapter;
import com.meltalor.report.backend.ReportExporter;
import com.meltalor.ui.Dialogs;
import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.ui.invoiceprint.FontWarnings;

import java.io.FileOutputStream;

public abstract class PdfExportAction extends ExportAction {
	public PdfExportAction(Dialogs reporter) {
		this(reporter, true);
	}

	private PdfExportAction(Dialogs reporter, boolean openAfterSave) {
		super(reporter, "Adobe Acrobat Document (*.pdf)", "*.pdf", openAfterSave);
	}

	@Override
	protected void writeFile(BaseStatementReport document, FileOutputStream stream, 
			FontWarnings log) {
		Log.info("Saving as PDF");
		FontMetricsAdapter adapter = new FontMetricsAdapter();
		// The adapter records fonts while measuring text during layout; the last one is read after
		// export.
		TextSource textSource = document.layout(adapter);
		ReportExporter.export(stream, textSource);

		ReportFont font = adapter.getLastFont();
		if (font != null) {
			// Only the font family of the last font used is recorded, and only when one was used.
			log.addFont(font.familyName);
		}
	}

	@Override
	protected boolean canExport(BaseStatementReport document) {
		if (document.hasTooManyColumns()) {
			// When there are too many columns, the user's answer decides whether the export goes
			// ahead.
			return warnIfTooManyColumns();
		}
		return true;
	}

	private boolean warnIfTooManyColumns() {
		String message = 
			AppConstants.APP_NAME 
			+ " can only export the first "
			+ 7 
			+ " columns of this list to PDF. Consider exporting to a spreadsheet instead.";
		return reporter.confirm(message, "PDF Restriction");
	}
}
