/*
 * Prints a report: it checks the column limit, shows the system print dialog preset to the
 * report's orientation, refuses print-to-file except on Mac, then runs the print work inside a
 * busy indicator. printJob lays the report out at printer resolution, checks the chosen page range
 * and renders each chosen page once per copy.
 */
package com.meltalor.swt.ui.export;

import com.meltalor.AppConstants;
import com.meltalor.network.AppLogger;
import com.meltalor.network.EventType;
import com.meltalor.report.ReportPage;
import com.meltalor.report.TextSource;
import com.meltalor.report.paging.PageRenderer;
import com.meltalor.report.paging.TextMeasurer;
import com.meltalor.ui.Dialogs;
import com.meltalor.ui.ErrorListener;
import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.ui.invoiceprint.ReportAction;
import com.meltalor.util.io.LineBreakConstants;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public abstract class PrintAction implements ReportAction {
	private final Dialogs dialogs;
	public ErrorListener errorListener;

	public PrintAction(Dialogs dialogs, ErrorListener errorListener) {
		Validate.notNull(dialogs);
		Validate.notNull(errorListener);
		this.dialogs = dialogs;
		this.errorListener = errorListener;
	}

	@Override
	public void perform(BaseStatementReport document) {
		// hasColumnLimit returns the user's confirmation, so declining stops printing here.
		if (document.hasTooManyColumns() && !hasColumnLimit()) {
			return;
		}

		Shell shell = getShell();

		PrintDialog dialog = new PrintDialog(shell, SWT.SHEET);
		PrinterData data = dialog.getPrinterData();

		// Kept so it can be applied again to the data the dialog returns.
		int orientation = document.isPortrait() ? PrinterData.PORTRAIT : PrinterData.LANDSCAPE;
		data.orientation = orientation;
		dialog.setPrinterData(data);

		data = dialog.open();
		if (data == null) {
			return;
		}

		if (data.printToFile && !SwtHackUtils.isMac) {
			dialogs.showError(
					"To print to a file, select menu item File > Export To > Adobe Acrobat PDF File",
					"Cannot Print");
			return;
		}

		// Only an exact InvoiceReport logs the event; subclasses do not match.
		if (document.getClass() == InvoiceReport.class) {
			AppLogger.logEvent("", EventType.INVOICE_SENT);
		}

		// The dialog returns a new data object, so the report's orientation is written to it again
		// before printing.
		data.orientation = orientation;
		BusyIndicator.showWhile(shell.getDisplay(), new PrintTask(this, document, data));
	}

	private boolean hasColumnLimit() {
		String message = 
			AppConstants.APP_NAME
			+ " can only print the first "
			+ 7 + " columns of this list. " +
			"To print all columns, export the list to a spreadsheet then " +
			"print the spreadsheet.";
		return dialogs.confirm(message, "Printing Restriction");
	}

	private void printJob(BaseStatementReport document, PrinterData data) {
		Printer printer;
		try {
			printer = new Printer(data);
		} catch (SWTError e) {
			dialogs.showError(
					AppConstants.APP_NAME + " could not find a printer."
							+ LineBreakConstants.SYSTEM_LINE_BREAK 
							+ "Check you have installed the software supplied with your printer.",
					"Cannot Print");
			return;
		}
		
		// Layout happens only after the job starts, with a measurer tied to this printer at scale
		// 1.0, so page breaks match the printer's metrics.
		if (printer.startJob(document.getTitle())) {
			TextMeasurer measurer = new TextMeasurer(printer, 1.0f);
			TextSource pageSet = document.layout(measurer);
			measurer.dispose();
			
			// With 5 laid-out pages and a range ending at 7 the job is cancelled; this check has
			// to come before selectPages builds a sublist from the range.
			if (isPageOutOfRange(data, pageSet)) {
				printer.cancelJob();
				dialogs.showError("Page number must be less than or equal to " + pageSet.getItems().size() + ".", "Cannot Print");
				return;
			}
			if (isInvalidRange(data)) {
				printer.cancelJob();
				dialogs.showError("End page cannot be before start page.", "Cannot Print");
				return;
			}
			
			// Any failure while drawing goes to the error listener, and the job is still ended and
			// the printer disposed afterwards.
			try {
				printPages(printer, pageSet, data);
			}
			catch (Throwable e) {
				errorListener.onError(e);
			}

			printer.endJob();
			printer.dispose();
		} else {
			dialogs.showError("Printing failed for unknown reason", "Cannot Print");
		}
	}

	private boolean isInvalidRange(PrinterData data) {
		return data.scope == PrinterData.PAGE_RANGE && data.endPage < data.startPage;
	}

	private boolean isPageOutOfRange(PrinterData data, TextSource pageSet) {
		// Range page numbers are 1-based, so the end may equal the page count but not exceed it.
		return data.scope == PrinterData.PAGE_RANGE && data.endPage > pageSet.getItems().size();
	}

	protected abstract Shell getShell();

	/**
	 * Each page is scaled into the printable client area, with the trim from computeTrim taken
	 * into account when placing it, and all pages of the selection are printed once for each copy.
	 */
	protected void printPages(Printer printer, TextSource textSource, PrinterData data) {
		Rectangle printArea = printer.getClientArea();
		Rectangle trim = printer.computeTrim(0, 0, 0, 0);

		GC gc = new GC(printer);
		SwtHackUtils.forcePrintAntialiasing(gc);
		PageRenderer renderer = new PageRenderer();
		for (int copy = 0; copy < data.copyCount; copy++) {
			// The page selection is rebuilt for each copy.
			for (Iterator iter = selectPages(data, textSource).iterator(); iter.hasNext();) {
				ReportPage page = (ReportPage) iter.next();
				printer.startPage();
				Rectangle destRect = PageRenderer.fitRectangle(trim, printArea,
						new Point((int) page.getSize().width, (int) page.getSize().height));
				renderer.render(gc, page, destRect);
				printer.endPage();
			}
		}
		gc.dispose();
		renderer.dispose();
	}

	private List selectPages(PrinterData data, TextSource textSource) {
		if (data.scope == PrinterData.PAGE_RANGE) {
			// Turns the 1-based inclusive range into a sublist: pages 2 to 4 give subList(1, 4),
			// which holds the items at indices 1, 2 and 3.
			return textSource.getItems().subList(data.startPage - 1, data.endPage);
		} else {
			return textSource.getItems();
		}
	}
}
