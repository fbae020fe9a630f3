/*
 * Prints a report after asking the user for printer settings. export checks the multi-page column
 * restriction, presets the orientation, opens the print dialog and rejects print-to-file outside
 * macOS. It then runs a PrintRunnable under a busy indicator, which calls printPages. printPages
 * opens the printer and job, lays the report out into pages with a measurer bound to that printer,
 * checks the page range, and has printDocument draw every selected page once for each copy.
 * Subclasses supply the shell.
 */
package com.meltalor.swt.ui.export;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.report.ReportPage;
import com.meltalor.report.TextSource;
import com.meltalor.report.paging.PageRenderer;
import com.meltalor.report.paging.SwtTextMeasurer;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.PrintableModel;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.h.receipt.ReportBase;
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

/**
 * Shows the print dialog, then prints the report's pages under a busy indicator.
 */
public abstract class PrintJob implements ExportHandler {
	/**
	 * Receives any Throwable raised while pages are drawn, so the job can still be ended.
	 */
	public PrintableModel model;
    private final ContextRegistry dialogs;

    public PrintJob(final ContextRegistry dialogs, final PrintableModel model) {
    	Validate.notNull(dialogs);
    	Validate.notNull(model);
        this.dialogs = dialogs;
        this.model = model;
    }

    /** {@inheritDoc} */
	@Override
    public void export(final ReportBase report) {
        // Multi-page reports continue only if the user accepts the column restriction with OK. Cancel
        // ends the job.
        if (report.isMultiPage() && !isPrintRestricted())
            return;

        Shell shell = getShell();
        PrintDialog dialog = new PrintDialog(shell, SWT.SHEET);
        PrinterData data = dialog.getPrinterData();
        // Orientation is preset before the dialog opens: portrait when the report supports printing,
        // landscape otherwise.
        int orientation = report.supportsPrinting() ? PrinterData.PORTRAIT : PrinterData.LANDSCAPE;
        // The preset is written into the data before the dialog opens so the dialog starts with
        // it; open returns null when the user cancels.
        data.orientation = orientation;
        dialog.setPrinterData(data);
        data = dialog.open();
        if (data == null)
            return;
        // Print-to-file is refused on every platform but macOS, and the user is sent to the PDF
        // export menu item instead.
        if (data.printToFile && !SwtHackUtils.isMac) {
            String msg = "To print to a file, select menu item " +
                         "File > Export To > Adobe Acrobat PDF File";
            dialogs.showError(msg, "Cannot Print");
            return;
        }
        
        // An exact class match, so a subclass of InvoiceReport records no event.
        if (report.getClass() == InvoiceReport.class) {       
    	         Log.info("Inside runJob of SwtPrintJobHandler");             
    	         EventReporter.report("", EventType.INVOICE_SENT);
            }

        // The preset orientation is written again after the dialog, so the pages print in that
        // orientation whatever the returned data held.
        data.orientation = orientation;
        BusyIndicator.showWhile(shell.getDisplay(), new PrintRunnable(this, data, report));
    }

    /**
     * Returns true when the user presses OK, which lets a multi-page export go on.
     */
    private boolean isPrintRestricted() {
        String msg = AppConstants.APP_NAME + " can only print the first "
                + 7 + " columns of this list. "
                + "To print all columns, export the list to a spreadsheet then print the spreadsheet.";
        return dialogs.askOkCancel(msg, "Printing Restriction");
    }

    /**
     * Once the printer exists, each early exit disposes it, and each exit after startJob also
     * cancels the job first.
     */
    void printPages(final ReportBase report, final PrinterData data) {
        Printer printer;
        try {
            // An SWTError from the constructor is shown as no printer being found.
            printer = new Printer(data);
        } catch (SWTError e) {
            String msg = AppConstants.APP_NAME + " could not find a printer.";
            msg += LineBreakConstants.SYSTEM_LINE_BREAK + "Check you have installed the software supplied with your printer.";
            dialogs.showError(msg, "Cannot Print");
            return;
        }
        boolean success = printer.startJob(report.getFileName());
        if (!success) {
            printer.dispose();
            dialogs.showError("Printing failed for unknown reason", "Cannot Print");
            return;
        }
        // The measurer uses the printer's metrics at scale 1 and is disposed as soon as render has
        // laid out the pages.
        SwtTextMeasurer context = new SwtTextMeasurer(printer, 1f);
        TextSource pages = report.render(context);
        context.dispose();
        // With 5 rendered pages and a range of 3 to 8, the message says "less than or equal to 5"
        // and nothing prints.
        if (isPageRangeTooLarge(data, pages)) {
            printer.cancelJob();
            printer.dispose();
            String message = "Page number must be less than or equal to " + pages.getItems().size() + ".";
            dialogs.showError(message, "Cannot Print");
            return;
        }
        // A range such as 4 to 2 is rejected here; this runs only after the upper bound has
        // passed.
        if (isInvalidStartEnd(data)) {
            printer.cancelJob();
            printer.dispose();
            String message = "End page cannot be before start page.";
            dialogs.showError(message, "Cannot Print");
            return;
        }
        // Throwable is caught so endJob and dispose below still run after a drawing failure.
        try {
            printDocument(printer, pages, data);
        } catch (Throwable e) {
            model.reportError(e);
        }
        printer.endJob();
        printer.dispose();
    }

    /**
     * Both range checks apply only to PAGE_RANGE scope; other scopes print every page.
     */
    private boolean isInvalidStartEnd(final PrinterData data) {
        return data.scope == PrinterData.PAGE_RANGE && data.endPage < data.startPage;
    }

    private boolean isPageRangeTooLarge(final PrinterData data, final TextSource pages) {
        return data.scope == PrinterData.PAGE_RANGE && data.endPage > pages.getItems().size();
    }

    protected abstract Shell getShell();

	/**
	 * Copies are the outer loop, so two copies of a three-page document print pages 1, 2, 3, then
	 * 1, 2, 3 again.
	 */
	protected void printDocument(final Printer printer, final TextSource pages, final PrinterData data) {
        Rectangle clientArea = printer.getClientArea();
        Rectangle trim = printer.computeTrim(0, 0, 0, 0);
        GC gc = new GC(printer);
        SwtHackUtils.forcePrintAntialiasing(gc);

		// Draw onto printer graphics context
		PageRenderer renderer = new PageRenderer();
		for (int n = 0; n < data.copyCount; n++) {
			for (Iterator iter = selectPages(data, pages).iterator(); iter.hasNext();) {
				ReportPage page = (ReportPage) iter.next();
				printer.startPage();
                // Each page's size is cut to whole units and fitted between the printer trim and
                // client area, which are read once before the loop.
                Rectangle documentOffset = PageRenderer.fitRectangle(trim, clientArea, new Point((int)page.getSize().x, (int)page.getSize().y));
				renderer.render(gc, page, documentOffset);
				printer.endPage();
			}
		}

        gc.dispose();

        renderer.dispose();
    }

    /**
     * startPage and endPage are 1-based and inclusive; startPage 2 and endPage 4 give subList(1,
     * 4), the items at indices 1 to 3, which are pages 2 to 4.
     */
    private List selectPages(final PrinterData data, final TextSource pages) {
        if (data.scope == PrinterData.PAGE_RANGE) {
        	// subList takes a fromIndex and a toIndex that is exclusive
            return pages.getItems().subList(data.startPage - 1, data.endPage);
        } else {
            // Every scope other than PAGE_RANGE prints all pages.
            return pages.getItems();
        }
    }
}
