package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Display;

import com.meltalor.report.PageList;
import com.meltalor.report.view.PrinterContext;

class PreviewRenderer implements Runnable
{
	final Display display;
	final PrintPreviewDialog dialog;

	PreviewRenderer(PrintPreviewDialog dialog, Display display)
	{
		this.dialog = dialog;
		this.display = display;
	}

	@Override
	public void run()
	{
		// Renders at scale 1.0. The context is disposed as soon as the page list is built.
		PrinterContext ctxt = new PrinterContext(display, 1.0f);
		PageList printableReport = dialog.presenter.getReport(ctxt);
		ctxt.dispose();
		dialog.printPreview.setPages(printableReport);
	}
}
